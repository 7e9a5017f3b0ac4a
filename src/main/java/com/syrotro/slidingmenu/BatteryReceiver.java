/*
 * Passes each received battery broadcast intent unchanged to the container's adapter, which shows
 * it on the battery tool.
 */
package com.syrotro.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows each battery change on the battery tool.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final iToptoolsContainerView container;

	BatteryReceiver(iToptoolsContainerView container) {
		this.container = container;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		container.adapter.setBattery(intent);
	}
}
