package com.syrotro.itopwidget;

/**
 * One reshuffle attempt with no rescheduling, posted after a list reload.
 */
final class PicksRefreshTask implements Runnable {

	final PicksWidget widget;

	PicksRefreshTask(PicksWidget widget) {
		this.widget = widget;
	}

	public final void run() {
		this.widget.showNextPicks();
	}
}
