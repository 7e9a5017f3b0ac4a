package com.syrotro.itopwidget;

/**
 * Loads and prepares the shared pick list on the calling thread.
 */
final class PicksLoadTask implements Runnable {

	final PicksWidget widget;

	PicksLoadTask(final PicksWidget widget) {
		this.widget = widget;
	}

	public final void run() {
		PicksWidget.pickItems = PicksShowAllActivity.loadPickItems(widget.context);
		PicksShowAllActivity.preparePickItems(PicksWidget.pickItems);
	}
}
