/*
 * Fills data.items for the all-apps drawer: first the folders whose container is the drawer, then
 * one shortcut for each launcher activity not in one of those folders. Apps in folders of other
 * containers are still listed on their own.
 */
package com.syrotro.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * What the all-apps drawer holds: its folders (its groups) and the launchable apps that are in none.
 */
public class AllAppsModel {
	/** The drawer's items, folders first. */
	public static class Data {
		public final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	}

	public final Data data = new Data();

	void load(Launcher launcher) {
		// Each load starts from an empty list, so calling it again does not duplicate items.
		data.items.clear();
		HashSet<ComponentName> inFolders = new HashSet<ComponentName>();
		for (FolderInfo folder : LauncherModel.folders.values()) {
			if (folder.container == LauncherSettings.CONTAINER_ALL_APPS) {
				data.items.add(folder);
				for (ShortcutInfo item : folder.contents) {
					inFolders.add(item.componentName);
				}
			}
		}
		// Every activity with the MAIN action and LAUNCHER category, the same set the app chooser
		// lists.
		for (ResolveInfo info : launcher.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			if (!inFolders.contains(cn)) {
				data.items.add(new ShortcutInfo(cn, launcher.iconCache));
			}
		}
	}
}
