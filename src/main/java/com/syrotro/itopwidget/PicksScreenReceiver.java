package com.syrotro.itopwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrotro.ad.AdAppRecommendActivity;

final class PicksScreenReceiver extends BroadcastReceiver {

	final PicksWidget widget;

	PicksScreenReceiver(PicksWidget widget) {
		this.widget = widget;
	}

	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			if (this.widget.handler != null && this.widget.rotateTask != null) {
				this.widget.handler.removeCallbacks(this.widget.rotateTask);
			}
		}
		if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
			if (this.widget.handler != null && this.widget.rotateTask != null) {
				// Each wake counts as one cycle, and showNextPicks reshuffles only once the
				// counter exceeds 20.
				++this.widget.cycleCount;
				this.widget.handler.post(this.widget.rotateTask);
			}
		}
		if (intent.getAction().equals("com.syrotro.launcher.ACTION_UPDATE_APP_PICKS")) {
			if (this.widget.handler != null && this.widget.reloadTask != null) {
				PicksWidget.pickItems = AdAppRecommendActivity.loadPickItems(this.widget.context);
				AdAppRecommendActivity.preparePickItems(PicksWidget.pickItems);
				// Setting -1 makes the next showNextPicks reshuffle at once, because only the
				// range 0 to 20 is skipped.
				this.widget.cycleCount = -1;
				this.widget.handler.post(this.widget.reloadTask);
			}
		}
	}
}
