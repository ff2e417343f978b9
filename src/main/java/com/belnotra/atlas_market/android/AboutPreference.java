/*
 * Shows an about dialog whose body is a styled string resource with app name and version
 * placeholders filled in. The constructor configures the dialog once, and onBindDialogView
 * rebuilds the text on each bind.
 */
package com.belnotra.atlas_market.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AboutPreference extends DialogPreference {
    private static final String TAG = "AboutPreference";

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.about);
        // Null button texts leave the dialog with no positive or negative button, so it is closed
        // only by dismissing it.
        setPositiveButtonText(null);
        setNegativeButtonText(null);
        setDialogIcon(R.drawable.icon_06_spravkalupa_0001);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        Context context = view.getContext();
        Resources res = context.getResources();
        String appName = res.getString(context.getApplicationInfo().labelRes);
        // The styled resource is turned into HTML before the placeholder is replaced, so its
        // formatting survives the round trip back through fromHtml.
        String str = Html.toHtml((Spanned)res.getText(R.string.about_text)).replace("app_name_value", appName);
        TextView bodyText = view.findViewById(R.id.text);
        // Shown if the package lookup below fails.
        String versionName = "1";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        bodyText.setText(Html.fromHtml(str.replace("version_value", versionName)));
    }
}
