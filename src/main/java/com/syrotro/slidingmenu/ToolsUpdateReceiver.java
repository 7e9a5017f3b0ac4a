/*
 * Each broadcast it receives, whatever the intent holds, makes the owning tools container rebuild
 * its grid through refreshTools.
 */
package com.syrotro.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the tools grid when the tools setting changes.
 */
final class ToolsUpdateReceiver extends BroadcastReceiver {
	final iToptoolsContainerView container;

	ToolsUpdateReceiver(iToptoolsContainerView container) {
		this.container = container;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		container.refreshTools();
	}
}
