/*
 * Two static helpers: a cached device id with a stored random fallback, and a toast shown when no
 * usable network is active.
 */
package com.syrotro.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrotro.launcher.R;

public final class AdUtils {
	private static String androidId;

	public static String getAndroidId(Context context) {
		// After the first call androidId is never null, so later calls return the cached value
		// without touching Settings or preferences.
		if (androidId == null) {
			androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (androidId == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			androidId = preferences.getString("android_id", "");
			if (TextUtils.isEmpty(androidId)) {
				// Yields a 10-digit number in [1000000000, 9999999999]; for example, Math.random()
				// = 0.5 gives (4.5 + 1) × 1e9 = 5500000000.
				androidId = "" + (long) ((Math.random() * 9.0 + 1.0) * 1E09);
				// Stored so the same fallback id survives process restarts; commit writes
				// synchronously.
				preferences.edit().putString("android_id", androidId).commit();
			}
		}
		return androidId;
	}

	public static void toastIfNoNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean available = false;
		// Having no active network at all counts as unavailable.
		if (networkInfo != null)
			available = networkInfo.isAvailable();
		if (!available)
			Toast.makeText(context, R.string.please_enable_network, Toast.LENGTH_LONG).show();
	}
}
