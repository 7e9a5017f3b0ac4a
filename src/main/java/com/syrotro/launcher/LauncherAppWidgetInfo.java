package com.syrotro.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

/**
 * An app widget on the desktop: its provider and the id the widget host gave it.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
	public final ComponentName provider;
	public int appWidgetId = -1;

	public LauncherAppWidgetInfo(AppWidgetProviderInfo info) {
		provider = info.provider;
	}
}
