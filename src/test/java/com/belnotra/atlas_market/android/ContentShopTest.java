/*
 * Drives the shop activity the way a calling game would: each test packs content type, current
 * design, credits and acquired ids into an args Bundle, starts the activity with it and finds the
 * content fragment by its tag. Row helpers idle the main looper before reading list children. Taps
 * go through the ListView's item click, and popup choices call the menu listener directly.
 * Assertions then read back the same args Bundle the test built, so they expect the activity's
 * results to be written into it, and they re-read the status column to see the list redrawn.
 */
package com.belnotra.atlas_market.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belnotra.atlas_market.android.decks.ContentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * AtlasMarketForResult started by a game's Intent, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentShopTest {
	private AtlasMarketForResult activity;
	private ContentFragment fragment;
	/**
	 * Kept so tests can read back what the activity wrote; each call to start replaces it.
	 */
	private Bundle args;

	/**
	 * A null design leaves the key out entirely, which is how a call with no current design is
	 * made. Each acquired id becomes a true flag in a nested Bundle, and with no ids an empty
	 * Bundle is still passed.
	 */
	private void start(String contentType, Integer design, int credits, String... acquired) {
		args = new Bundle();
		args.putString("contentType", contentType);
		if (design != null) {
			args.putInt("design", design);
		}
		args.putInt("credits", credits);
		Bundle acquiredContents = new Bundle();
		for (String id : acquired) {
			acquiredContents.putBoolean(id, true);
		}
		args.putBundle("acquiredContents", acquiredContents);
		// setup() takes the activity through create, start and resume, so the fragment already
		// exists when it is looked up on the next line.
		activity = Robolectric.buildActivity(AtlasMarketForResult.class, new Intent().putExtra("args", args)).setup().get();
		fragment = (ContentFragment) activity.getFragmentManager().findFragmentByTag(ContentFragment.TAG);
	}

	private View row(int position) {
		// Idling first lets posted layout work run. getChildAt only sees attached rows, so a
		// position matches a child index only while every row fits on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment.getListView().getChildAt(position);
	}

	private List<String> column(int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < fragment.getListView().getCount(); i++) {
			texts.add(((TextView) row(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private void tapRow(int position) {
		// The position is also passed as the row id.
		fragment.getListView().performItemClick(row(position), position, position);
	}

	private void choosePopupItem() {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the listener with the first menu item instead of clicking the shown popup, so the
		// test does not depend on popup layout.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
	}

	@Test
	public void browseDecks() {
		start("decks", 1, 10);
		assertEquals(Arrays.asList("Classic", "Modern", "Gold", "Royal"), column(R.id.text));
		assertEquals("The standard deck", column(R.id.summary).get(0));
		// With design 1 the second row is installed and Classic shows an empty status, while paid
		// rows show their price with singular or plural wording.
		assertEquals(Arrays.asList("", "installed", "1 credit", "5 credits"), column(R.id.status));
		assertEquals(R.drawable.icon_deck_gold,
				shadowOf(((ImageView) row(2).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.more).getVisibility());
	}

	@Test
	public void browseBackgrounds() {
		start("backgrounds", 0, 10);
		assertEquals(Arrays.asList("Green cloth", "Oak"), column(R.id.text));
		assertEquals(Arrays.asList("installed", "3 credits"), column(R.id.status));
	}

	@Test
	public void acquiredContentIsFree() {
		start("decks", 1, 10, "deck_royal");
		// Owning deck_royal blanks its 5-credit price, giving the same empty status a free deck
		// gets.
		assertEquals(Arrays.asList("", "installed", "1 credit", ""), column(R.id.status));
	}

	@Test
	public void installFreeItemByRowAndByMoreIcon() {
		start("decks", 1, 10);
		tapRow(0);
		choosePopupItem();
		assertEquals("deck_classic", args.getString("id"));
		assertEquals(0, args.getInt("design"));
		assertEquals("deck_classic_name", args.getString("nameRef"));
		// Installing a free deck spends nothing, so outCredits is 0 and the acquired list stays
		// empty.
		assertEquals(0, args.getInt("outCredits"));
		assertEquals(new ArrayList<String>(), args.getStringArrayList("outAcquiredContents"));
		assertEquals(Arrays.asList("installed", "", "1 credit", "5 credits"), column(R.id.status));

		row(1).findViewById(R.id.more).performClick();
		choosePopupItem();
		assertEquals("deck_modern", args.getString("id"));
		assertEquals(Arrays.asList("", "installed", "1 credit", "5 credits"), column(R.id.status));

		// An installed row opens no popup, by the row or by its icon.
		PopupMenu last = ShadowPopupMenu.getLatestPopupMenu();
		tapRow(1);
		row(1).findViewById(R.id.more).performClick();
		// The popup is still the same object, so neither the tap nor the icon opened a new one.
		assertSame(last, ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void buyPaidItemWithEnoughCredits() {
		start("decks", 1, 10);
		tapRow(3);
		choosePopupItem();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With 10 credits, the confirmation quotes both the balance and the 5-credit price.
		assertEquals("You have 10 credits. Install this item for 5 credits?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so that work posted by the button click runs before the args are read. Then 10
		// credits minus 5 gives outCredits 5.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, args.getInt("outCredits"));
		assertEquals(Arrays.asList("deck_royal"), args.getStringArrayList("outAcquiredContents"));
		assertEquals(3, args.getInt("design"));
		assertEquals(Arrays.asList("", "", "1 credit", "installed"), column(R.id.status));
	}

	@Test
	public void tooFewCreditsOnlySaysSo() {
		start("decks", 1, 0);
		tapRow(2);
		choosePopupItem();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With 0 credits against a 1-credit price, the dialog only informs and both buttons are
		// hidden. The args keep design 1 and gain no id.
		assertEquals("You have 0 credits. This item costs 1 credit.", shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(1, args.getInt("design"));
		assertNull(args.getString("id"));
	}

	@Test
	public void noCurrentDesignHidesMoreAndIgnoresTaps() {
		start("decks", null, 10);
		// INVISIBLE rather than GONE keeps the icon's space in the row.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.more).getVisibility());
		tapRow(0);
		// Relies on the latest popup being reset between tests, so null means this test opened
		// none.
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void upReturnsArgumentsWithOutKeys() {
		start("decks", 1, 10);
		// Pressing home ends the activity with RESULT_OK and returns the args under the "result"
		// extra.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bundle result = shadowOf(activity).getResultIntent().getBundleExtra("result");
		// The -1 default makes this check fail if outCredits was never written, so 0 here means it
		// was set with nothing bought.
		assertEquals(0, result.getInt("outCredits", -1));
		assertEquals(new ArrayList<String>(), result.getStringArrayList("outAcquiredContents"));
		assertEquals("decks", result.getString("contentType"));
	}

	@Test
	public void setActivateOnItemClickSetsChoiceMode() {
		start("decks", 1, 10);
		fragment.setActivateOnItemClick(true);
		assertEquals(ListView.CHOICE_MODE_SINGLE, fragment.getListView().getChoiceMode());
		fragment.setActivateOnItemClick(false);
		assertEquals(ListView.CHOICE_MODE_NONE, fragment.getListView().getChoiceMode());
	}
}
