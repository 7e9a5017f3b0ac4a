package com.syrotro.launcher;

import android.net.Uri;

/**
 * The desktop table served by LauncherProvider: one row an item.
 */
public final class LauncherSettings {
	public static final String AUTHORITY = "com.syrotro.launcher.settings";
	public static final String TABLE = "favorites";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	public static final long CONTAINER_DESKTOP = -100;
	/** The all-apps drawer, where its folders are. */
	public static final long CONTAINER_ALL_APPS = -200;

	public static final int ITEM_TYPE_SHORTCUT = 1;
	public static final int ITEM_TYPE_FOLDER = 2;
	public static final int ITEM_TYPE_APPWIDGET = 4;
	/** One of the launcher's own widgets; its kind is the row's title. */
	public static final int ITEM_TYPE_CUSTOM_WIDGET = 5;

	/** iconType 1: the row's icon blob is the shortcut's icon. */
	public static final int ICON_TYPE_BITMAP = 1;
}
