package com.syrotro.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes reload broadcasts to FacebookAdManager.loadAds.
 */
final class ReloadReceiver extends BroadcastReceiver {
    final FacebookAdManager manager;
    
    ReloadReceiver(final FacebookAdManager manager) {
        this.manager = manager;
    }
    
    public final void onReceive(final Context context, final Intent intent) {
        // Only the drawer reload triggers a new load; pick and top-pick reloads are ignored.
        if ("com.syrotro.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION".equals(intent.getAction())) {
            this.manager.loadAds();
        }
    }
}
