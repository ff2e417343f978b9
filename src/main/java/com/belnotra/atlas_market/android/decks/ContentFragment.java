/*
 * Lists catalog items of one content type and lets the user pick or buy one, reporting the outcome
 * through its own arguments bundle. onCreate reads the current design, credit balance, acquired
 * ids and content type from the arguments and builds a ContentAdapter. A row click or the
 * adapter's more-button popup leads to installContent. That method either asks for payment, or
 * records the choice in the arguments and refreshes the rows.
 */
package com.belnotra.atlas_market.android.decks;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.belnotra.atlas_market.android.R;
import com.belnotra.atlas_market.android.catalog.Catalog;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends ListFragment implements OnListItemPopupClick {
    public static final String TAG = "ContentFragment";

	/**
	 * Stays -1 when no design argument is given, which disables selection in the click handlers.
	 */
	private int mDesign = -1;
	private int mInCredits;
	/**
	 * Credits spent in this session, reported as "outCredits".
	 */
	private int mOutCredits;
	private ArrayList<String> mOutAcquiredContents = new ArrayList<String>();

	public ContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mDesign = args.getInt("design", -1);
		mInCredits = args.getInt("credits");
		final Bundle acquiredContents = args.getBundle("acquiredContents");
		// Output keys are written up front so the result bundle carries them even when nothing is
		// bought.
		args.putInt("outCredits", mOutCredits);
		args.putStringArrayList("outAcquiredContents", mOutAcquiredContents);
		final String contentType = args.getString("contentType");
		final List<Catalog.Item> catalogItems = Catalog.parseItems(getString(R.string.catalog), contentType,
				acquiredContents);
		setListAdapter(new ContentAdapter(getActivity(), catalogItems, this, mDesign));
	}

	@Override
	public void onListItemClick(final ListView listView, final View view, final int position, final long id) {
		super.onListItemClick(listView, view, position, id);
		// Shows the same popup as the adapter's more button, and only for rows not marked
		// installed.
		if (mDesign >= 0) {
			final ContentAdapter adapter = (ContentAdapter) getListAdapter();
			final Catalog.Item item = (Catalog.Item) adapter.getItem(position);
			if(!item.installed) {
		        PopupMenu popup = new PopupMenu(getActivity(), view);
		        MenuInflater inflater = popup.getMenuInflater();
		        inflater.inflate(R.menu.list_popup, popup.getMenu());
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ContentFragment.this.onItemPopupClick(view, position, item.getItemId());
						return true;
					}
		        });
		        popup.show();
			}
		}
	}
	
	@Override
	public void onItemPopupClick(final View v, final int position, final int popupItemId) {
		// The menu item id is not used, so any popup choice installs the item.
		if (mDesign >= 0) {
			final ContentAdapter adapter = (ContentAdapter) getListAdapter();
			final Catalog.Item item = (Catalog.Item) adapter.getItem(position);
			installContent(item);
		}
	}
	
	private void installContent(final Catalog.Item item) {
		// A priced item goes through the payment dialog first. A free one becomes the current
		// design, and invalidateViews rebinds the rows so its status shows installed.
		if (item.price > 0) {
			showPaidDialog(mInCredits, item);
		} else {
			final ContentAdapter adapter = (ContentAdapter) getListAdapter();
			adapter.setDesign(item.design);
    		Bundle args = getArguments();
    		args.putString("id", item.id);
    		args.putInt("design", item.design);
    		args.putString("nameRef", item.nameRef);
    		args.putInt("outCredits", mOutCredits);
    		args.putStringArrayList("outAcquiredContents", mOutAcquiredContents);
    		getListView().invalidateViews();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}
	
	public void showPaidDialog(final int credits, final Catalog.Item item) {
		final Resources res = getResources();
		final int price = item.price;
		SpannableStringBuilder buf = new SpannableStringBuilder();
		String creditsStr = credits + " " + res.getQuantityString(R.plurals.credits, credits);
		String priceStr = price + " " + res.getQuantityString(R.plurals.credits, price);
		CharSequence text;
		// With 10 credits and a price of 3, the affordable message is used and an install button
		// is offered. With 2 credits, only the message is shown.
		if (credits >= price) {
			text = res.getString(R.string.shop_dialog_accessibly_item, creditsStr, priceStr);
		} else {
			text = res.getString(R.string.shop_dialog_inaccessible_item, creditsStr, priceStr);
		}
		buf.append(text);
		DialogInterface.OnClickListener yesAction = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Moves the price from the balance to the spent total, records the id, and zeroes
				// the price so the recursive installContent takes the free branch.
				mInCredits -= item.price;
				mOutCredits += item.price;
				mOutAcquiredContents.add(item.id);
				item.price = 0;
				installContent(item);
			}
		};
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		dialogBuilder.setMessage(buf);
		if (credits >= price) {
			dialogBuilder.setPositiveButton(R.string.menu_install, yesAction).setNegativeButton(android.R.string.cancel,
					null);
		}
		dialogBuilder.show();

	}

}
