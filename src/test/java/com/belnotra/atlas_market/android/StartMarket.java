/*
 * Runs the shop once as a calling game would, taking its inputs from system properties, and
 * reports results instead of asserting them. It prints one line per list row, draws the whole
 * window to a PNG file, then presses home. After that it prints the result code and each key of
 * the returned Bundle. Native graphics mode is what lets the drawing produce real pixels.
 */
package com.belnotra.atlas_market.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotra.atlas_market.android.decks.ContentFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does a calling game's part. Not a test; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMarket {
	@Test
	public void start() throws Exception {
		Bundle args = new Bundle();
		// The defaults are decks, design 1 and 10 credits. A non-numeric design or credits value
		// throws NumberFormatException.
		args.putString("contentType", System.getProperty("contentType", "decks"));
		args.putInt("design", Integer.parseInt(System.getProperty("design", "1")));
		args.putInt("credits", Integer.parseInt(System.getProperty("credits", "10")));
		Bundle acquired = new Bundle();
		// Splitting an empty property yields one empty string, and stray commas yield empty
		// pieces, so empty ids are skipped.
		for (String id : System.getProperty("acquired", "").split(",")) {
			if (!id.isEmpty()) {
				acquired.putBoolean(id, true);
			}
		}
		args.putBundle("acquiredContents", acquired);
		Intent intent = new Intent().putExtra("args", args);
		AtlasMarketForResult activity = Robolectric.buildActivity(AtlasMarketForResult.class, intent).setup().get();

		ListView list = ((ContentFragment) activity.getFragmentManager().findFragmentByTag(ContentFragment.TAG)).getListView();
		// getChildCount covers only rows laid out in the window, so rows below its height are not
		// printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(text(row, R.id.text) + " | " + text(row, R.id.summary) + " | " + text(row, R.id.status)
					+ " | more " + (row.findViewById(R.id.more).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the picture covers the whole window,
		// not just the list.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/market.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window drawn to target/market.png");

		// Leaving through home is how the game gets its result back, the same path the shop test
		// checks.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		System.out.println("result code " + shadowOf(activity).getResultCode());
		Bundle result = shadowOf(activity).getResultIntent().getBundleExtra("result");
		for (String key : result.keySet()) {
			System.out.println(key + " = " + result.get(key));
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
