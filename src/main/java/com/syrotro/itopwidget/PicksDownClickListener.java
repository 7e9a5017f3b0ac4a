package com.syrotro.itopwidget;

import android.view.View;

import com.syrotro.launcher.util.EventLogger;
import com.syrotro.launcher.theme.store.iTopStoreTabHostActivity;

/**
 * Opens the store on its "APPS" tab and logs the down-button click.
 */
final class PicksDownClickListener implements View.OnClickListener {

	final PicksWidget widget;

	PicksDownClickListener(final PicksWidget widget) {
		this.widget = widget;
	}

	public final void onClick(final View view) {
		iTopStoreTabHostActivity.start(widget.context, "APPS");
		EventLogger.logEvent("clickOutsideItem", "downbutton");
	}
}
