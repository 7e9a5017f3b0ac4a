package com.syrotro.launcher;

/**
 * An item of the desktop as the desktop table stores it: its row id, the container it sits in
 * (the desktop or a folder's id), its page and its cell and span in the page's grid.
 */
public class ItemInfo {
	public long id = -1;
	public long container = LauncherSettings.CONTAINER_DESKTOP;
	public long screenId;
	public int cellX;
	public int cellY;
	public int spanX = 1;
	public int spanY = 1;
}
