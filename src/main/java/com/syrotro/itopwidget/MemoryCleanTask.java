package com.syrotro.itopwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Asks the system to kill the background processes of the other running apps, then shows the
 * widget's memory figures anew. The widget's isCleaning is true while it runs.
 */
final class MemoryCleanTask extends AsyncTask<Integer, Void, Void> {

	final MemoryCleanerWidget cleanerWidget;

	MemoryCleanTask(final MemoryCleanerWidget cleanerWidget) {
		this.cleanerWidget = cleanerWidget;
	}

	protected final void onPreExecute() {
		this.cleanerWidget.isCleaning = true;
	}

	protected final Void doInBackground(final Integer... params) {
		final Context context = this.cleanerWidget.context;
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				for (String packageName : process.pkgList) {
					if (!packageName.equals(context.getPackageName())) {
						am.killBackgroundProcesses(packageName);
					}
				}
			}
		}
		return null;
	}

	/** The widget computes its figures when attached, so that is run again. */
	protected final void onPostExecute(final Void result) {
		this.cleanerWidget.isCleaning = false;
		this.cleanerWidget.onAttachedToWindow();
	}
}
