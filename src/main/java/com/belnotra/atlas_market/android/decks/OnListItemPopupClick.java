/*
 * Callback that receives the row position and the chosen popup menu item id.
 */
package com.belnotra.atlas_market.android.decks;

import android.view.View;

public interface OnListItemPopupClick {
	void onItemPopupClick(final View v, final int position, final int popupItemId);
}
