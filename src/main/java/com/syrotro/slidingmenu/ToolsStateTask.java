package com.syrotro.slidingmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

/**
 * Reads the current battery state off the UI thread and shows it on the battery tool.
 */
final class ToolsStateTask extends AsyncTask<Integer, Void, Intent> {
	final iToptoolsContainerView container;

	ToolsStateTask(iToptoolsContainerView container) {
		this.container = container;
	}

	@Override
	protected final Intent doInBackground(Integer... params) {
		// The battery-changed broadcast is sticky: registering no receiver returns the last one.
		return container.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected final void onPostExecute(Intent battery) {
		container.adapter.setBattery(battery);
	}
}
