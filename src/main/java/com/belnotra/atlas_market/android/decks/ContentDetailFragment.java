/*
 * Declares a class with no fields or methods.
 */
package com.belnotra.atlas_market.android.decks;

public class ContentDetailFragment {
}
