package com.syrotro.launcher.util;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessUtils {
	/** The name of the running process with that pid, or null if none is found. */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
