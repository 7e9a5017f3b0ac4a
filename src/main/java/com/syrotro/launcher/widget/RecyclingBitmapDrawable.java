/*
 * Wraps a bitmap for the given resources as a plain BitmapDrawable and adds no behaviour of its
 * own.
 */
package com.syrotro.launcher.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap shown in a RecyclingImageView. */
public class RecyclingBitmapDrawable extends BitmapDrawable {
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
