package com.syrotro.slidingmenu;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, 0 to 255; -1 gives the window back to the system setting.
 */
public final class BrightnessController {
	/** Stores the level as the system brightness and applies it to the activity's window. */
	public static void setBrightness(int level, Activity activity) {
		if (level >= 0) {
			try {
				Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
			} catch (SecurityException e) {
				// Without the settings permission only the window changes.
			}
		}
		updateBrightness(level, activity);
	}

	/** Applies the level to the activity's window only. */
	public static void updateBrightness(int level, Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = level < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : level / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
