/*
 * Plain holder pairing an icon resource, a name resource and a numeric id for one wallpaper entry.
 */
package com.syrotro.wallpaper;

public final class WallpaperInfo {

	   public int iconRes;
	   public int nameRes;
	   public int id;
}
