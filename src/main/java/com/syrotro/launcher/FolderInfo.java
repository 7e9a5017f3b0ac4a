package com.syrotro.launcher;

import java.util.ArrayList;

/**
 * A folder: its title and the shortcuts in it.
 */
public class FolderInfo extends ItemInfo {
	public CharSequence title;
	public final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

	public void add(ShortcutInfo item) {
		contents.add(item);
	}
}
