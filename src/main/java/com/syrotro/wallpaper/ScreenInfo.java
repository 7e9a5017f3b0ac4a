/*
 * Caches the current display's pixel width and height, density and density dpi in static fields.
 * The fields stay zero until readMetrics runs.
 */
package com.syrotro.wallpaper;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenInfo {
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Scale factor from dp to pixels; while it is still 0, any size multiplied by it comes out as
	 * 0 pixels.
	 */
	public static float screenDensity = 0;
	public static int screenDensityDpi = 0;
	
	 public static void readMetrics(Activity activity) {
	        DisplayMetrics m = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
	        screenWidth = m.widthPixels;
	        screenHeight = m.heightPixels;
	        screenDensity = m.density;
	        screenDensityDpi = m.densityDpi;
	    }

}
