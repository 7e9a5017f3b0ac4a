package com.syrotro.launcher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.syrotro.slidingmenu.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * The desktop: its pages side by side, one swipe apart.
 */
public class Workspace extends ViewPager {
	final ArrayList<CellLayout> pages = new ArrayList<CellLayout>();

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new ViewPagerAdapter(pages));
	}

	public int getPageCount() {
		return pages.size();
	}

	/** The page of that index, made with the pages before it if it is not there yet. */
	CellLayout getPage(int index) {
		if (index >= pages.size()) {
			while (index >= pages.size()) {
				pages.add(new CellLayout(getContext()));
			}
			getAdapter().notifyDataSetChanged();
		}
		return pages.get(index);
	}
}
