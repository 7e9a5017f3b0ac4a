/*
 * Converts density-independent pixels to whole pixels: 10 dp at density 2.0 is 20 px.
 */
package com.syrotro.launcher;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayUtil {
	/** dp in pixels, rounded. */
	public static int dpToPx(float dp, DisplayMetrics metrics) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}
}
