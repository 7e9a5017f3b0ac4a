/*
 * Handles taps in the wallpaper grid. Each of the positions 0 to 3 opens the same external
 * wallpaper app through openWallpaperApp, which also closes the screen; any other position does
 * nothing.
 */
package com.syrotro.wallpaper;

import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	
	final iTopLiveWallpaper wallpaper;
	
	WallpaperItemClickListener(iTopLiveWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions follow the order of gridIcons and gridTitles, so reordering those arrays
		// changes which cell maps to which case.
		switch (position) {
            case 0: // kitkat
            case 1: // blur
            case 2: // multi pictures
            case 3: // parallax
            	iTopLiveWallpaper.openWallpaperApp(wallpaper);
                break;
		}
	}

}
