/*
 * Analytics helper: trackEvent logs an event under annotationCode with a single "type" parameter.
 * PICK_TYPES holds ten ids that AdAppRecommendActivity.preparePickItems gives to picks by
 * position.
 */
package com.syrotro.net;

import android.content.Context;

import com.analytics.agent.AnalyticsSession;

import java.util.HashMap;

/**
 * ClassName:EventTracker
 *
 * @Description 事件统计工具类
 */
public final class EventTracker {
	public static final String[] PICK_TYPES = new String[] {
		"type1","type2","type3","type4","type5","type6",
		"type7","type8","type9","type10"
	};
	
	/**
	 * 统计事件
	 * @param context         应用上下文
	 * @param annotationCode  事件ID
	 * @param type            事件类型
	 */
	public static void trackEvent(Context context,String annotationCode,String type) {
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("type", type);
		AnalyticsSession.logEvent(context, annotationCode, param);
	}
}
