package com.syrotro.itopscreenshot.util;

import android.os.Environment;

import java.io.File;

public final class ScreenshotPaths {
	/** A new file for a screenshot in the pictures folder, named by the time. */
	public static String getPath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
		return new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png").getAbsolutePath();
	}
}
