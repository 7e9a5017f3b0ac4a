package com.syrotro.launcher.util;

import com.analytics.agent.AnalyticsSession;

import java.util.HashMap;

/**
 * Logs the launcher's own events to analytics.
 */
public final class EventLogger {
	/**
	 * The event is logged under its name with one attribute, type, holding the action. The callers
	 * have no Context at hand, so none is passed.
	 */
	public static void logEvent(String event, String action) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", action);
		AnalyticsSession.logEvent(null, event, param);
	}
}
