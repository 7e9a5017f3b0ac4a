/*
 * Activity that shows wallpaper choices in a grid. onCreate reads display metrics into ScreenInfo
 * and then attaches WallpaperAdapter and WallpaperItemClickListener. The adapter sizes cells from
 * those metrics, and a tap on any cell opens an external wallpaper app. Separately,
 * buildWallpaperList turns three parallel static arrays into WallpaperInfo entries. Pause and
 * resume are reported to AnalyticsSession.
 */
package com.syrotro.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.analytics.agent.AnalyticsSession;
import com.syrotro.launcher.R;
import com.syrotro.launcher.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class iTopLiveWallpaper extends Activity {
	private static final int wallpaperIcons [] = new int [] {R.drawable.editmode_wallpaper_sys_grid, R.drawable.editmode_wallpaper_sys_list,
        R.drawable.editmode_wallpaper_color, R.drawable.editmode_wallpaper_blur,
        R.drawable.editmode_wallpaper_multi_pictures,
        R.drawable.editmode_wallpaper_parallax,
        R.drawable.editmode_wallpaper_transparent};
	
	/**
	 * Parallel to wallpaperIcons and wallpaperTitles: index i of each array describes the same
	 * entry.
	 */
	private static final int wallpaperIds [] = new int [] {
		48, 49, 50, 51, 52, 53, 54};
	
	private static final int wallpaperTitles [] = new int [] {R.string.wallpaper_sys_grid,	R.string.wallpaper_sys_list,
        R.string.pref_desktop_itop_color_wallpaper_title, R.string.wallpaper_blur,
        R.string.wallpaper_multi_pictures,R.string.wallpaper_parallax,R.string.wallpaper_transparent};
	
	/**
	 * Builds one WallpaperInfo per index of wallpaperIcons, taking the title and id at the same
	 * index. It returns a new list on each call, seven entries for the seven icons, and a shorter
	 * titles or ids array would throw ArrayIndexOutOfBoundsException.
	 */
	public static List buildWallpaperList() {
		List infoList = new ArrayList();
		WallpaperInfo info = null;
		
		for (int i = 0; i < wallpaperIcons.length; i++) {
			info = new WallpaperInfo();
			info.iconRes = wallpaperIcons[i];
			info.nameRes = wallpaperTitles[i];
			info.id = wallpaperIds[i];
			
			infoList.add(info);
		}

	    return infoList;
	}
	
	/**
	 * Parallel to gridTitles and sized to the four positions WallpaperItemClickListener handles.
	 */
	static final int[] gridIcons = new int[] {
        R.drawable.editmode_wallpaper_sys_grid,
        R.drawable.editmode_wallpaper_blur,
        R.drawable.editmode_wallpaper_multi_pictures,
        R.drawable.editmode_wallpaper_parallax
    };

    static final int[] gridTitles = new int[] {
        R.string.wallpaper_kitkat,
        R.string.wallpaper_blur,
        R.string.wallpaper_multi_pictures,
        R.string.wallpaper_parallax
    };

	// Opens the wallpaper app and closes this screen
	static void openWallpaperApp(iTopLiveWallpaper wallpaper) {
		PackageUtils.openPackage(wallpaper, "com.kk.wallpaper");
		wallpaper.finish();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.itop_wallpaper);
		    
		// Runs before the grid is given its adapter, so cells are sized with the real density
		// instead of zero.
		ScreenInfo.readMetrics(this);
		
		
		GridView grid = (GridView) findViewById(R.id.itop_wallpaper_grid);
		grid.setAdapter(new WallpaperAdapter(this));
        grid.setOnItemClickListener(new WallpaperItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session segment paired with the onResume call below.
        AnalyticsSession.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsSession.onResume(this);
    }
}
