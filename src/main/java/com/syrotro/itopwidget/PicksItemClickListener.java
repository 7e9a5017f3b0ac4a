package com.syrotro.itopwidget;

import android.view.View;

import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.launcher.util.EventLogger;

/**
 * Opens the pick loaded by its task and logs that item's clickId.
 */
final class PicksItemClickListener implements View.OnClickListener {

	final PicksImageLoadTask task;

	PicksItemClickListener(final PicksImageLoadTask task) {
		this.task = task;
	}

	public final void onClick(final View view) {
		AdAppRecommendActivity.openPick(this.task.widget.context, this.task.item);
		EventLogger.logEvent("clickOutsideItem", this.task.item.clickId);
	}
}
