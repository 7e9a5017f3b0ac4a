/*
 * Pages a list of prebuilt views in a ViewPager. Each page's view serves as its own key: it is
 * added on instantiate, removed on destroy, and matched by identity, and no state is saved.
 */
package com.syrotro.slidingmenu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
* ViewPager 适配器类
*/
public final class ViewPagerAdapter extends PagerAdapter {
    /** 视图列表  */
	List views = new ArrayList();

	/**
	 * Keeps the caller's list itself, replacing the empty default list.
	 */
	public ViewPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager viewpager = (ViewPager) container;
		viewpager.removeView((View) views.get(position));
	}

	/** getCount */
	@Override
	public final int getCount() {
		return views.size();
	}

	/** instantiateItem */
	@Override
	public final Object instantiateItem(View view, int position) {
		ViewPager viewpager = (ViewPager) view;
		viewpager.addView((View) views.get(position));
		return views.get(position);
	}

	/** isViewFromObject */
	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == obj;
	}

	/** restoreState */
	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader loader) {
	}

	/** saveState */
	@Override
	public final Parcelable saveState() {
		// Returning null means no adapter state survives recreation.
		return null;
	}

	/** startUpdate */
	@Override
	public final void startUpdate(View view) {
	}
}
