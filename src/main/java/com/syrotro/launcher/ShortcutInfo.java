package com.syrotro.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut: a title and an icon over the intent a tap starts. Without an icon of its own it
 * shows its component's icon from the icon cache.
 */
public class ShortcutInfo extends ItemInfo {
	public CharSequence title;
	public Intent intent;
	public ComponentName componentName;
	/** The shortcut's own icon, null for its component's. */
	Bitmap icon;

	ShortcutInfo() {
	}

	/** A shortcut that launches the activity cn, titled and drawn as the system shows it. */
	public ShortcutInfo(ComponentName cn, IconCache iconCache) {
		componentName = cn;
		intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		title = iconCache.getTitle(cn);
	}

	public Bitmap getIcon(IconCache iconCache) {
		return icon != null || componentName == null ? icon : iconCache.getIcon(componentName);
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
