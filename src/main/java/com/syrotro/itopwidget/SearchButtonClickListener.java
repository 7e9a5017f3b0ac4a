package com.syrotro.itopwidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Search button tap with key-press haptic feedback, then starts global search.
 */
final class SearchButtonClickListener implements View.OnClickListener {

	final SearchBarWidget searchWidget;

	SearchButtonClickListener(final SearchBarWidget searchWidget) {
		this.searchWidget = searchWidget;
	}

	public final void onClick(final View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		this.searchWidget.context.startActivity(SearchBarWidget.getSearchIntent(this.searchWidget.context));
	}
}
