/*
 * Hosts a single ContentFragment built from the launching intent's "args" bundle. On finish it
 * hands that fragment's arguments back to the caller as the "result" extra with RESULT_OK.
 * ContentFragment records its selection and credit totals in those same arguments, so they reach
 * the caller.
 */
package com.belnotra.atlas_market.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.belnotra.atlas_market.android.decks.ContentFragment;

public class AtlasMarketForResult extends Activity {
	private static final String TAG = "AtlasMarketForResult";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atlas_market);
		replaceMainFragment();
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation first pops a fragment back-stack entry, and only when nothing was
			// popped does the activity finish.
			if (!getFragmentManager().popBackStackImmediate()) {
				finish();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void replaceMainFragment() {
		Fragment fragment = new ContentFragment();
		Bundle args = getIntent().getBundleExtra("args");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		fragment.setArguments(args);
		ft.replace(R.id.content, fragment, ContentFragment.TAG).commit();
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish");
		Fragment fragment = getFragmentManager().findFragmentByTag(ContentFragment.TAG);
		Bundle args = null;
		if (fragment != null) {
			args = fragment.getArguments();
		}
		// An empty bundle is returned when there is no fragment or no arguments, so callers always
		// receive a non-null "result" extra.
		if (args == null) {
			args = new Bundle();
		}
		Intent result = new Intent();
		result.putExtra("result", args);
		setResult(RESULT_OK, result);
		super.finish();
	}
}
