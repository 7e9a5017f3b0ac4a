/*
 * Keeps the header pager's dots in step with the selected page: the dot at the selected index gets
 * the current image and every other dot the default one. Scroll callbacks are ignored.
 */
package com.syrotro.ad;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.syrotro.launcher.R;

final class PagePickListener implements ViewPager.OnPageChangeListener{

    final FbPicksFirstView pickView;
    PagePickListener(FbPicksFirstView pickView) {
        this.pickView = pickView;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public final void onPageSelected(int position) {
        // Relies on addIndicators making one dot per row in page order, so a child's index equals
        // its page position.
        for (int i = 0; i < pickView.indicatorPanel.getChildCount(); i++) {
            ImageView iv = (ImageView) pickView.indicatorPanel.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.ic_pageindicator_userguide_current);
            } else {
                iv.setImageResource(R.drawable.ic_pageindicator_userguide_default);
            }
        }
    }
}
