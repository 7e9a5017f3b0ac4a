/*
 * Grid adapter that fills each cell with the icon and title at its position in iTopLiveWallpaper's
 * static gridIcons and gridTitles arrays. The count comes from gridIcons alone, so both arrays
 * must stay the same length.
 */
package com.syrotro.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.launcher.R;

public final class WallpaperAdapter extends BaseAdapter {
	
	final iTopLiveWallpaper wallpaper;
	
	public WallpaperAdapter(iTopLiveWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final int getCount() {
		return iTopLiveWallpaper.gridIcons.length;
	}

	@Override
	public final Object getItem(int position) {
		 return iTopLiveWallpaper.gridIcons[position];
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the position, since items are fixed array entries.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a newly inflated cell gets sized; a recycled cell keeps the layout params it was
		// given then.
		if (view == null) {
			view = View.inflate(wallpaper, R.layout.itop_wallpaper_item, null);
			
			// The cell is 130 by 105 dp converted to pixels with the cached density, e.g. 260 by
			// 210 px at density 2.0; it is 0 by 0 if ScreenInfo.readMetrics has not run.
			AbsListView.LayoutParams param =
					new AbsListView.LayoutParams(
							(int) (130 * ScreenInfo.screenDensity),
							(int) (105 * ScreenInfo.screenDensity));
			
			view.setLayoutParams(param);
			
			ImageView imageView = 
					(ImageView) view.findViewById(R.id.itop_wallpaper_icon);
			
			// The icon is a 90 dp square, e.g. 180 px at density 2.0.
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
					(int) (90 * ScreenInfo.screenDensity),
					(int) (90 * ScreenInfo.screenDensity));
			
			imageView.setLayoutParams(param2);
		}
		
		// A recycled cell is filled again with this position's entry.
		((ImageView) view.findViewById(R.id.itop_wallpaper_icon)).setImageResource(iTopLiveWallpaper.gridIcons[position]);
		
		TextView textView = 
				(TextView) view.findViewById(R.id.itop_wallpaper_name);
		
		textView.setText(iTopLiveWallpaper.gridTitles[position]);
		
		return view;
	}
	
}
