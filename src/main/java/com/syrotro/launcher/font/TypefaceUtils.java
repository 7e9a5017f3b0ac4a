package com.syrotro.launcher.font;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * The launcher's font setting: a font family name and a style, kept in the default preferences.
 */
public final class TypefaceUtils {
	static final String KEY_FONT_NAME = "font_name";
	static final String KEY_FONT_STYLE = "font_style";

	/** The font the setting names, or null when none is set (the system font stays). */
	public static Typeface getTypeface(Context context) {
		String name = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FONT_NAME, null);
		return name == null ? null : Typeface.create(name, Typeface.NORMAL);
	}

	/** The style setting, a Typeface style; Typeface.NORMAL when none is set. */
	public static int getTypefaceStyle(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_FONT_STYLE, Typeface.NORMAL);
	}
}
