package com.belnotra.atlas_market.android.catalog;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds the item list from the catalog JSON string.
 */
public class Catalog {
	private static final String TAG = "Catalog";
	public static String CONTENT_DECKS = "decks";
	public static String CONTENT_BACKGROUNDS = "backgrounds";

	/**
	 * Expects a root object whose content key maps entry keys to objects holding number, id,
	 * nameRef, summaryRef, iconRef and price. On any JSON error the items parsed so far are
	 * returned, so the result is never null but may be empty or partial.
	 */
	public static List<Item> parseItems(final String catalog, final String content, final Bundle acquiredContents) {
		List<Item> items = new ArrayList<Item>();
		try {
			JSONTokener tokener = new JSONTokener(catalog);
			JSONObject jsonObject = (JSONObject)tokener.nextValue();
			JSONObject decks = jsonObject.getJSONObject(content);
			Iterator<String> deckKeys = decks.keys();
			// Sorted as strings so the list order is stable; for example "deck10" comes before
			// "deck2".
			final TreeSet<String> deckSortedKeys = new TreeSet<String>();
			while (deckKeys.hasNext()) {
				final String deck = deckKeys.next();
				deckSortedKeys.add(deck);
			}
			for (final String deck : deckSortedKeys) {
				Log.d("TAG", "deck=" + deck);
				JSONObject decksData = decks.getJSONObject(deck);

				final Item item = new Item();
				item.design = decksData.getInt("number");
				item.id = decksData.getString("id");
				item.nameRef = decksData.getString("nameRef");
				item.summaryRef = decksData.getString("summaryRef");
				item.iconRef = decksData.getString("iconRef");
				// Content whose id maps to true is shown as free, whatever price the catalog
				// gives.
				if (acquiredContents != null && acquiredContents.getBoolean(item.id)) {
					item.price = 0;
				} else {
					item.price = decksData.getInt("price");
				}
				items.add(item);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Parser Decks Item error", e);
		}
		return items;
	}

	/**
	 * installed is never set by the parser; ContentAdapter sets it while drawing rows.
	 */
	public static class Item {
		public int design;
		public String id;
		public String nameRef;
		public String summaryRef;
		public String iconRef;
		public int price;
		public boolean installed;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("number=").append(design).append(" ");
			sb.append("id=").append(id).append(" ");
			sb.append("nameRef=").append(nameRef).append(" ");
			sb.append("summaryRef=").append(summaryRef).append(" ");
			sb.append("iconRef=").append(iconRef).append(" ");
			sb.append("price=").append(price).append(" ");
			return sb.toString();
		}
	}
}
