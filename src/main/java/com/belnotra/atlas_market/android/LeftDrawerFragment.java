/*
 * Builds a drawer of preferences from an XML resource and makes five of them open store pages for
 * fixed package names. Each listener tries the Play Store app's market scheme first. It falls back
 * to the web store address when no activity handles that scheme.
 */
package com.belnotra.atlas_market.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

public class LeftDrawerFragment extends PreferenceFragment {
	public static final String ATLAS_PACKAGE_NAME = "com.belnotra.atlas.android";
	public static final String DURAK_PACKAGE_NAME = "com.belnotra.durakplus.android";
	public static final String NINE_PACKAGE_NAME = "com.belnotra.nineplus.android";
	public static final String SOLITAIRE_PACKAGE_NAME = "com.belnotra.solitaireplus.android";
	public static final String THOUSAND_PACKAGE_NAME = "com.belnotra.thousandplus.android";

	public LeftDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before findPreference can return them, and each key
		// below has to exist in that resource.
		addPreferencesFromResource(R.xml.lef_drawer_fragment);

		findPreference("config_key_menu_app_atlas").setOnPreferenceClickListener(
				new AppOnClickListener(getActivity(), ATLAS_PACKAGE_NAME));
		findPreference("config_key_menu_app_durak").setOnPreferenceClickListener(
				new AppOnClickListener(getActivity(), DURAK_PACKAGE_NAME));
		findPreference("config_key_menu_app_nine").setOnPreferenceClickListener(
				new AppOnClickListener(getActivity(), NINE_PACKAGE_NAME));
		findPreference("config_key_menu_app_solitair").setOnPreferenceClickListener(
				new AppOnClickListener(getActivity(), SOLITAIRE_PACKAGE_NAME));
		findPreference("config_key_app_thousand").setOnPreferenceClickListener(
				new AppOnClickListener(getActivity(), THOUSAND_PACKAGE_NAME));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is looked up in the activity after it is created, and its padding is cleared so
		// entries reach the drawer's edges.
		View v = getActivity().findViewById(android.R.id.list);
		if (v != null) {
			v.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Holds the activity used to start the store intent and the package name appended as the id
	 * query parameter.
	 */
	public static final class AppOnClickListener implements Preference.OnPreferenceClickListener {
		Activity activity;
		String playMarketRef;

		public AppOnClickListener(final Activity activity, final String playMarketRef) {
			this.activity = activity;
			this.playMarketRef = playMarketRef;
		}


		@Override
		public boolean onPreferenceClick(Preference preference) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + playMarketRef)));
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=" + playMarketRef)));
			}
			// Returning true marks the click as handled.
			return true;
		}
	}
}
