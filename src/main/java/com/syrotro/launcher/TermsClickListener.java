package com.syrotro.launcher;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Go: the terms are accepted and stored, the terms view goes and the desktop shows.
 */
final class TermsClickListener implements View.OnClickListener {
	final LauncherLoadingTermsView termsView;

	TermsClickListener(LauncherLoadingTermsView termsView) {
		this.termsView = termsView;
	}

	@Override
	public final void onClick(View view) {
		PreferenceManager.getDefaultSharedPreferences(termsView.getContext()).edit()
				.putBoolean(Launcher.PREF_TERMS_ACCEPTED, true).commit();
		((ViewGroup) termsView.getParent()).removeView(termsView);
		if (termsView.dismissedView != null) {
			termsView.dismissedView.setVisibility(View.VISIBLE);
		}
	}
}
