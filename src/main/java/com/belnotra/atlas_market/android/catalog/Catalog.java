/*
 * Parses a JSON catalog string into Item records for one content section, such as decks or
 * backgrounds. Items already acquired are given price zero so the list treats them as free.
 */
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

public class Catalog {
	private static final String TAG = "Catalog";
	public static String CONTENT_DECKS = "decks";
	public static String CONTENT_BACKGROUNDS = "backgrounds";

	public static List<Item> parseItems(final String catalog, final String content, final Bundle acquiredContents) {
		List<Item> items = new ArrayList<Item>();
		try {
			JSONTokener tokener = new JSONTokener(catalog);
			JSONObject jsonObject = (JSONObject)tokener.nextValue();
			JSONObject entries = jsonObject.getJSONObject(content);
			Iterator<String> keys = entries.keys();
			// Keys are sorted as strings so the order does not depend on JSON iteration order,
			// which means "deck10" sorts before "deck2".
			final TreeSet<String> sortedKeys = new TreeSet<String>();
			while (keys.hasNext()) {
				final String key = keys.next();
				sortedKeys.add(key);
			}
			for (final String key : sortedKeys) {
				Log.d("TAG", "deck=" + key);
				JSONObject itemData = entries.getJSONObject(key);

				final Item item = new Item();
				item.design = itemData.getInt("number");
				item.id = itemData.getString("id");
				item.nameRef = itemData.getString("nameRef");
				item.summaryRef = itemData.getString("summaryRef");
				item.iconRef = itemData.getString("iconRef");
				// A key missing from acquiredContents reads as false, so only ids mapped to true
				// become free. For example, with id "d3" set to true, its price of 50 is replaced
				// by 0.
				if (acquiredContents != null && acquiredContents.getBoolean(item.id)) {
					item.price = 0;
				} else {
					item.price = itemData.getInt("price");
				}
				items.add(item);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Parser Decks Item error", e);
		}
		return items;
	}

	public static class Item {
		public int design;
		public String id;
		public String nameRef;
		public String summaryRef;
		public String iconRef;
		public int price;
		/**
		 * Not set by the parser; the list adapter sets it while binding rows.
		 */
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
