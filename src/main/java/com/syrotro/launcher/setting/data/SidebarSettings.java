package com.syrotro.launcher.setting.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrotro.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The launcher's settings, kept in the default shared preferences.
 */
public final class SidebarSettings {
	/** The sidebar's tools: cleaner, battery saver, screenshot, mirror, kid zone, guest mode. */
	public static final List<Integer> TOOL_IDS = Arrays.asList(101, 102, 103, 104, 105, 106);
	public static final int[] TOOL_LABELS = { R.string.tool_cleaner, R.string.tool_battery, R.string.tool_screenshot,
			R.string.tool_mirror, R.string.tool_kidzone, R.string.tool_guest };
	/** Sent when the tools setting changes. */
	public static final String ACTION_TOOLS_CHANGED = "com.syrotro.launcher.ACTION_ITOPTOOLS_CHANGED";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The sidebar's tools, ';'-separated ids; all six when unset. */
	public static String getToolIdsSetting(Context context) {
		return prefs(context).getString("pref_itop_tools", "101;102;103;104;105;106");
	}

	/** The current tool ids, each a string. */
	public static ArrayList getToolsItems(Context context) {
		String setting = getToolIdsSetting(context);
		return new ArrayList<String>(setting.isEmpty() ? new ArrayList<String>() : Arrays.asList(setting.split(";")));
	}

	public static void setToolIdsSetting(Context context, String toolIds) {
		prefs(context).edit().putString("pref_itop_tools", toolIds).commit();
		context.sendBroadcast(new Intent(ACTION_TOOLS_CHANGED));
	}

	/** The favorite apps, flattened component names separated by ';'. */
	public static String getFavoriteApps(Context context) {
		return prefs(context).getString("pref_favorite_apps", "");
	}

	public static void setFavoriteApps(Context context, String apps) {
		prefs(context).edit().putString("pref_favorite_apps", apps).commit();
	}

	public static String getKidZonePassword(Context context) {
		return prefs(context).getString("pref_kidzone_password", null);
	}

	public static String getGuestPassword(Context context) {
		return prefs(context).getString("pref_guest_password", null);
	}

	public static void setGuestPassword(Context context, String password) {
		prefs(context).edit().putString("pref_guest_password", password).commit();
	}

	public static boolean hasGuestPassword(Context context) {
		String password = getGuestPassword(context);
		return password != null && !password.isEmpty();
	}

	/** The desktop icons' scale, 1 when unset. */
	public static float getIconScale(Context context) {
		return prefs(context).getFloat("pref_icon_scale", 1f);
	}

	/** The scale of every icon, 1 when unset. */
	public static float getIconScaleGlobal(Context context) {
		return prefs(context).getFloat("pref_icon_scale_global", 1f);
	}

	public static String getStringPref(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/** Whether the phone shortcut shows the missed calls. */
	public static boolean getMissedCallFlag(Context context) {
		return prefs(context).getBoolean("pref_more_missed_call_flag", false);
	}

	/** Whether the messaging shortcut shows the unread messages. */
	public static boolean getUnreadSmsFlag(Context context) {
		return prefs(context).getBoolean("pref_more_unread_sms_flag", false);
	}

	/** An ad icon shows its badge until the day it was shown is today. */
	public static boolean shouldShowIconBadge(Context context, String adKey) {
		return prefs(context).getInt("pref_ad_shown_day_" + adKey, -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	public static void setAdShownDay(Context context, String adKey, int dayOfYear) {
		prefs(context).edit().putInt("pref_ad_shown_day_" + adKey, dayOfYear).commit();
	}

	public static void setThemePackage(Context context, String themePackage) {
		prefs(context).edit().putString("pref_theme_package", themePackage).commit();
	}

	public static void setThemeName(Context context, String themeName) {
		prefs(context).edit().putString("pref_theme_name", themeName).commit();
	}

	/** The colour (RGB) of the desktop labels; white when unset. */
	public static int getWallpaperTint(Context context) {
		return prefs(context).getInt("pref_wallpaper_tint", 0xFFFFFF);
	}

	public static void setWallpaperTint(Context context, int tint) {
		prefs(context).edit().putInt("pref_wallpaper_tint", tint).commit();
	}
}
