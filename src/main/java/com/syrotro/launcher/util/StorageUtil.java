package com.syrotro.launcher.util;

import android.os.Environment;

import java.io.File;

public final class StorageUtil {
	/** The shared storage folder under which the downloaded configs and icons are kept. */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
