package com.syrotro.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The terms link in the terms note: opens the terms page.
 */
final class TermsSpan extends ClickableSpan {
	final LauncherLoadingTermsView termsView;

	TermsSpan(LauncherLoadingTermsView termsView) {
		this.termsView = termsView;
	}

	@Override
	public final void onClick(View widget) {
		termsView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsView.getContext().getString(R.string.terms_url))));
	}
}
