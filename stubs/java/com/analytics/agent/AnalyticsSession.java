package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics agent (stubs/): every event and session change goes to the log under
 * the tag "AnalyticsSession".
 */
public class AnalyticsSession {
    public static final String TAG = "AnalyticsSession";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void logEvent(Context context, String eventId, Map params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }
}
