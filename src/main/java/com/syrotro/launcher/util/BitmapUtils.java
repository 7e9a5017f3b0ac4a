package com.syrotro.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
	/** The picture in the file, or null when it is missing or not a picture. */
	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The bitmap scaled by scale; itself when scale is 1. */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		if (scale == 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}
}
