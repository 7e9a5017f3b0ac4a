/*
 * While activity.refreshing stays true, broadcasts a top-item update every 5 seconds. The flag is
 * checked only after each broadcast, so one more may go out after it turns false, and a swallowed
 * interrupt doesn't stop the loop.
 */
package com.syrotro.ad;

import android.content.Intent;

final class RefreshThread extends Thread {
    final AdAppRecommendActivity activity;
    
    RefreshThread(final AdAppRecommendActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        while (activity.refreshing) {
            try {
                Thread.sleep(5000L);
            }
            catch (Exception ex) {}
            activity.sendBroadcast(new Intent("com.syrotro.launcher_FB_UPDATE_TOP_ITEM_ACTION"));
        }
    }
}
