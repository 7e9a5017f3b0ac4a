package com.syrotro.itopwidget;

/**
 * Reshuffles, then repeats every 20 s only while showNextPicks returns true.
 */
final class PicksRotateTask implements Runnable {

	final PicksWidget widget;

	PicksRotateTask(final PicksWidget widget) {
		this.widget = widget;
	}

	public final void run() {
		if (this.widget.showNextPicks()) {
			// After a reshuffle the counter is 0, so this delayed run returns false and the chain
			// stops until the counter leaves 0..20.
			this.widget.handler.postDelayed(this.widget.rotateTask, 20000L);
		}
	}
}
