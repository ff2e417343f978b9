/*
 * Checks the side list the activity shows beside the content rows. Each test starts the activity
 * with decks and design 1, no credits and no acquired items, then clicks entries by position. Link
 * entries are expected to start an ACTION_VIEW intent, and the about entry to open a dialog.
 */
package com.belnotra.atlas_market.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The side list beside the content rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SideListTest {
	private AtlasMarketForResult activity;
	private ListView sideList;

	@Before
	public void start() {
		Bundle args = new Bundle();
		args.putString("contentType", "decks");
		args.putInt("design", 1);
		activity = Robolectric.buildActivity(AtlasMarketForResult.class, new Intent().putExtra("args", args)).setup().get();
		// The side list is the activity's view with the platform list id, separate from the
		// fragment's content list.
		sideList = activity.findViewById(android.R.id.list);
	}

	private void click(int position) {
		// Entries are picked by position, so reordering the side list changes which entry each
		// test hits.
		sideList.performItemClick(sideList.getChildAt(position), position, position);
	}

	@Test
	public void gameEntryOpensStoreOrWebPage() {
		click(0);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Position 0 opens the store app's own URI scheme directly.
		assertEquals("market://details?id=com.belnotra.atlas.android", market.getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.belnotra.thousandplus.android";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With activity checking on, only intents that resolve can start. The browser ResolveInfo
		// registered above is what lets position 4's web address be started and recorded.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(4);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		click(5);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.text)).getText().toString();
		// The message passed to assertTrue shows the whole dialog text when either string is
		// missing.
		assertTrue(text, text.contains("Atlas Market") && text.contains("0.17"));
		// The about dialog shows only its text, with no positive button.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}
}
