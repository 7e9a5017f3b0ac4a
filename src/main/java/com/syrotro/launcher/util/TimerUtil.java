package com.syrotro.launcher.util;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerUtil {
	/** Cancels the task and the timer, either of which may be null. */
	public static void cancel(Timer timer, TimerTask task) {
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}
}
