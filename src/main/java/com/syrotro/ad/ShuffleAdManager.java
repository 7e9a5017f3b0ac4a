/*
 * Singleton that sets up a handler and one reload receiver for three DT reload actions, and
 * exposes the last shuffle update time. Unlike FacebookAdManager, its constructor starts no load,
 * and prepare does nothing.
 */
package com.syrotro.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class ShuffleAdManager {
    private static ShuffleAdManager instance;
    static final int MSG_RESET_SHUFFLE = 1001;
    private Context context;
    private AdLoadHandler handler;
    private BroadcastReceiver reloadReceiver;
    AdLoadState shuffleState;
    private AdLoadState reloadState;
    private AdLoadState topState;
    public static com.facebook.ads.y adSize;

    static {
        ShuffleAdManager.adSize = com.facebook.ads.y.HEIGHT_300;
    }
    
    private ShuffleAdManager(final Context context) {
        this.shuffleState = AdLoadState.NONE;
        this.reloadState = AdLoadState.NONE;
        this.topState = AdLoadState.NONE;
        // The application context keeps the singleton from holding an Activity, and the receiver
        // is registered on it.
        this.context = context.getApplicationContext();
        this.handler = new AdLoadHandler(this);
        this.reloadReceiver = new FacebookAdReloadReceiver(this);
        // A registration exception is swallowed, and the registrations after the failing one are
        // skipped.
        try {
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.launcher.RELOAD_FACEBOOKAD_DT1.ACTION"));
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.launcher.RELOAD_FACEBOOKAD_DT2.ACTION"));
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.launcher.RELOAD_FACEBOOKAD_DT3.ACTION"));
        }
        catch (Exception ex) {}
    }
    
    /**
     * Creation is lazy and uses only the first caller's context.
     */
    public static ShuffleAdManager getInstance(final Context context) {
        if (ShuffleAdManager.instance == null) {
            ShuffleAdManager.instance = new ShuffleAdManager(context);
        }
        return ShuffleAdManager.instance;
    }
    
    public static void prepare() {
    }
    
    /**
     * Returns -1 when fb_ad_update_time_shuffle was never written;
     * FacebookAdManager.saveUpdateTime writes a different key in the same fb_pref_name file.
     */
    public static long getLastUpdateTime(final Context context) {
        return context.getSharedPreferences("fb_pref_name", Context.MODE_PRIVATE).getLong("fb_ad_update_time_shuffle", -1L);
    }
}
