package com.syrotro.itopwidget;

import com.syrotro.ad.AdAppRecommendActivity;

/**
 * Loads and prepares the shared pick list on the calling thread.
 */
final class PicksLoadTask implements Runnable {

	final PicksWidget widget;

	PicksLoadTask(final PicksWidget widget) {
		this.widget = widget;
	}

	public final void run() {
		PicksWidget.pickItems = AdAppRecommendActivity.loadPickItems(widget.context);
		AdAppRecommendActivity.preparePickItems(PicksWidget.pickItems);
	}
}
