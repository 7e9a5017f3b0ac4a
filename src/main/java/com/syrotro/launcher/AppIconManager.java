package com.syrotro.launcher;

/**
 * Hands the launcher's icon cache to the views that show app icons outside the desktop.
 */
public class AppIconManager {
	private static final AppIconManager instance = new AppIconManager();
	IconCache iconCache;

	public static AppIconManager getInstance() {
		return instance;
	}

	public IconCache getIconCache() {
		return iconCache;
	}
}
