package com.syrotro.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The privacy link in the terms note: opens the privacy page.
 */
final class PrivacySpan extends ClickableSpan {
	final LauncherLoadingTermsView termsView;

	PrivacySpan(LauncherLoadingTermsView termsView) {
		this.termsView = termsView;
	}

	@Override
	public final void onClick(View widget) {
		termsView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsView.getContext().getString(R.string.privacy_url))));
	}
}
