/*
 * Caches titles and icon bitmaps per component and never evicts them. Both maps are filled
 * together on the first request for a component, and a key in icons marks it loaded. Each icon is
 * drawn into a square bitmap of the app icon size, so all cached icons share one size.
 */
package com.syrotro.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Titles and icons of activities, loaded once from the package manager; an activity that is not
 * installed gets its package name and the default icon.
 */
public class IconCache {
	private final Context context;
	private final HashMap<ComponentName, CharSequence> titles = new HashMap<ComponentName, CharSequence>();
	private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

	IconCache(Context context) {
		// The application context keeps the cache from holding an activity alive.
		this.context = context.getApplicationContext();
	}

	public Drawable getIcon(ResolveInfo info) {
		// Each call makes a new drawable around the shared cached bitmap.
		return new FastBitmapDrawable(getIcon(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
	}

	Bitmap getIcon(ComponentName cn) {
		load(cn);
		return icons.get(cn);
	}

	CharSequence getTitle(ComponentName cn) {
		load(cn);
		return titles.get(cn);
	}

	private void load(ComponentName cn) {
		if (icons.containsKey(cn)) {
			return;
		}
		PackageManager pm = context.getPackageManager();
		Drawable icon;
		try {
			ActivityInfo info = pm.getActivityInfo(cn, 0);
			titles.put(cn, info.loadLabel(pm));
			icon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing activity is cached with its package name and the default icon, so later
			// calls return the same fallback.
			titles.put(cn, cn.getPackageName());
			icon = context.getResources().getDrawable(R.mipmap.ic_launcher_application);
		}
		int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The drawable is stretched to the square, whatever its own size.
		icon.setBounds(0, 0, size, size);
		icon.draw(new Canvas(bitmap));
		icons.put(cn, bitmap);
	}
}
