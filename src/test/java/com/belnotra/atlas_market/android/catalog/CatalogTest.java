/*
 * Checks Catalog.parseItems on small JSON strings: the order of items, the design taken from each
 * entry's number, and what comes back when input is cut short or malformed.
 */
package com.belnotra.atlas_market.android.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Catalog.parseItems.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	private static String entry(String key, int number, int price) {
		// Builds one keyed entry whose id matches its key and whose three refs are fixed
		// one-letter strings.
		return "\"" + key + "\": {\"number\": " + number + ", \"id\": \"" + key + "\", \"nameRef\": \"n\", "
				+ "\"summaryRef\": \"s\", \"iconRef\": \"i\", \"price\": " + price + "}";
	}

	@Test
	public void sortsByKey() {
		List<Catalog.Item> items = Catalog.parseItems("{\"decks\": {" + entry("deck2", 2, 4) + ", " + entry("deck10", 10, 3)
				+ ", " + entry("deck1", 1, 5) + "}}", Catalog.CONTENT_DECKS, null);
		assertEquals(3, items.size());
		assertEquals("deck1", items.get(0).id);
		// Keys sort as strings, so deck10 comes before deck2, and design is taken from the number
		// field.
		assertEquals("deck10", items.get(1).id);
		assertEquals(10, items.get(1).design);
		assertEquals("deck2", items.get(2).id);
	}

	@Test
	public void badJsonGivesWhatWasParsed() {
		// Entry b lacks its other fields, so parsing stops there and keeps only a.
		List<Catalog.Item> items = Catalog.parseItems("{\"decks\": {" + entry("a", 1, 0) + ", \"b\": {\"number\": 2}}}",
				Catalog.CONTENT_DECKS, null);
		assertEquals(1, items.size());
		assertEquals("a", items.get(0).id);
		// Asking for backgrounds when only decks is present, or passing truncated JSON, gives an
		// empty list.
		assertTrue(Catalog.parseItems("{\"decks\": {" + entry("a", 1, 0) + "}}", Catalog.CONTENT_BACKGROUNDS, null).isEmpty());
		assertTrue(Catalog.parseItems("{\"decks\": ", Catalog.CONTENT_DECKS, null).isEmpty());
	}
}
