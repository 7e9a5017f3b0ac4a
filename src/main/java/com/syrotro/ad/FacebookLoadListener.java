/*
 * Receives the result of a FacebookAdManager load. Success marks drawerState LOADED, replaces the
 * refresh timer with a new ReloadTimerTask, records the time and prefetches icons. Failure marks
 * it FAILED, which makes the next getCachedAds call start a load again.
 */
package com.syrotro.ad;

import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.syrotro.launcher.util.TimerUtil;

import java.util.Timer;

final class FacebookLoadListener implements com.facebook.ads.ad {
    final FacebookAdManager manager;
    
    FacebookLoadListener(final FacebookAdManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void a() {
        this.manager.drawerState = LoadState.LOADED;
        // Cancelling the old timer and task first keeps two reload tasks from firing after
        // repeated successes.
        if (this.manager.refreshTimer != null || this.manager.refreshTask != null) {
            TimerUtil.cancel(this.manager.refreshTimer, this.manager.refreshTask);
        }
        this.manager.refreshTimer = new Timer();
        this.manager.refreshTask = new ReloadTimerTask(this);
        FacebookAdManager.saveUpdateTime(this.manager.context, System.currentTimeMillis());
        this.manager.refreshTimer.schedule(this.manager.refreshTask, 7200000L);//2个小时 
        if (this.manager.adsManager != null && this.manager.adsManager.b() > 0) {
            for (int i = 0; i < this.manager.adsManager.b(); ++i) {
                final com.facebook.ads.l nativeAd = this.manager.adsManager.c();
                if (nativeAd != null) {
                    final String iconUrl = nativeAd.d().a();
                    // fetch() only fills Picasso's cache, so getCachedAds can later show the icons
                    // without a network wait. The loop calls c() once per pass and re-reads b() on
                    // each pass.
                    Picasso.with(this.manager.context).load(TextUtils.isEmpty(iconUrl) ? null : iconUrl).fetch();
                }
            }
        }
    }
    
    @Override
    public final void a(final com.facebook.ads.b_2 error) {
        this.manager.drawerState = LoadState.FAILED;
    }
}
