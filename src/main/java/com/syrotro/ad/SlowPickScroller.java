/*
 * Scroller put into the header pager by reflection. It ignores any requested duration and runs
 * every scroll it starts for scrollDuration, 1000 ms, so all page changes move at one speed.
 */
package com.syrotro.ad;

import android.content.Context;
import android.widget.Scroller;

public  final class SlowPickScroller extends Scroller{
    
    private int scrollDuration = 1000;// 页面滚动动画播放时长
    final FbPicksFirstView pickView;
    
    public SlowPickScroller(FbPicksFirstView pickView,Context context) {
        super(context, null);
        this.pickView = pickView;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
