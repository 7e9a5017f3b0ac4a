/*
 * Singleton that loads a batch of native ads through com.facebook.ads.aa and hands out up to two
 * of them as AdItem entries. drawerState drives the cycle: loadAds moves it to LOADING, and
 * FacebookLoadListener sets LOADED or FAILED. After a success, ReloadTimerTask resets it to NONE
 * and broadcasts the drawer reload action that ReloadReceiver turns back into loadAds.
 * getCachedAds returns ads only when the state is LOADED, and otherwise starts a load if none is
 * running.
 */
package com.syrotro.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class FacebookAdManager {
    private static FacebookAdManager instance;
    /**
     * Message codes for LoadHandler; the two package-visible ones are the codes LoadHandler
     * switches on.
     */
    static final int MSG_RESET_PICK = 1000;
    private static final int MSG_RESET_DRAWER = 1001;
    private static final int MSG_SLOT_2 = 1002;
    private static final int MSG_SLOT_3 = 1003;
    static final int MSG_RESET_TOP = 1004;
    Context context;
    private LoadHandler handler;
    private BroadcastReceiver reloadReceiver;
    Timer refreshTimer;
    TimerTask refreshTask;
    LoadState drawerState;
    /**
     * Apart from the constructor, only LoadHandler writes pickState and topState, and only to
     * reset them from LOADING to NONE.
     */
    LoadState pickState;
    LoadState topState;
    public static com.facebook.ads.y adSize;
    com.facebook.ads.aa adsManager;

    static {
        FacebookAdManager.adSize = com.facebook.ads.y.HEIGHT_300;
    }
    
    private FacebookAdManager(final Context context) {
        this.drawerState = LoadState.NONE;
        this.pickState = LoadState.NONE;
        this.topState = LoadState.NONE;
        this.context = context.getApplicationContext();
        // The handler must exist before loadAds runs, because loadAds posts its delayed message
        // only when handler is non-null. Handler() binds to the current thread's Looper, so the
        // first getInstance call needs a thread that has one.
        this.handler = new LoadHandler(this);
        this.loadAds();
        // One receiver instance serves all three actions. A registration exception is swallowed,
        // which skips the registrations after it.
        this.reloadReceiver = new ReloadReceiver(this);
        try {
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.RELOAD_FACEBOOKAD_PICK.ACTION"));
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION"));
            this.context.registerReceiver(this.reloadReceiver, new IntentFilter("com.syrotro.launcher.RELOAD_FACEBOOKAD_TOP_PICK.ACTION"));
        }
        catch (Exception ex) {}
    }
    
    /**
     * Lazily creates the instance from the first caller's context; construction already starts the
     * first load.
     */
    public static FacebookAdManager getInstance(final Context context) {
        if (FacebookAdManager.instance == null) {
            FacebookAdManager.instance = new FacebookAdManager(context);
        }
        return FacebookAdManager.instance;
    }
    
    final void loadAds() {
        // The guard keeps a second call from replacing adsManager while a load is running or its
        // results are still held.
        if (this.drawerState == LoadState.LOADED || this.drawerState == LoadState.LOADING) {
            return;
        }
        final FacebookLoadListener listener = new FacebookLoadListener(this);
        // Each load builds a new aa and drops the previous one from adsManager.
        this.adsManager = new com.facebook.ads.aa(this.context, "YOUR_FACEBOOK_PLACEMENT_ID", 5);
        this.adsManager.a(listener);
        // LOADING is set before the load call, so a reload broadcast arriving meanwhile is turned
        // away by the guard above.
        this.drawerState = LoadState.LOADING;
        this.adsManager.a(com.facebook.ads.s.d);
        if (this.handler != null) {
            final Message message = this.handler.obtainMessage();
            // LoadHandler handles this code by resetting pickState, and only from LOADING;
            // drawerState is left to FacebookLoadListener.
            message.what = MSG_RESET_PICK;
            // LoadHandler handles it after 300000 ms, that is 5 minutes.
            this.handler.sendMessageDelayed(message, 300000L);
        }
    }
    
    /**
     * Writes under fb_ad_update_time_app_pick in the fb_pref_name file, and commit writes
     * synchronously. ShuffleAdManager.getLastUpdateTime reads a different key of the same file.
     */
    public static void saveUpdateTime(final Context context, final long time) {
        context.getSharedPreferences("fb_pref_name", Context.MODE_PRIVATE).edit().putLong("fb_ad_update_time_app_pick", time).commit();
    }
    
    /**
     * Returns at most two AdItems and never waits for a load. NONE or FAILED starts loadAds and
     * returns an empty list, LOADING returns an empty list, and only LOADED reads from adsManager.
     */
    public static final ArrayList getCachedAds(final Context context) {
        final ArrayList<AdItem> list = new ArrayList<AdItem>();
        final FacebookAdManager instance = getInstance(context);
        com.facebook.ads.aa adsManager = null;
        if (instance.drawerState != LoadState.NONE && instance.drawerState != LoadState.FAILED) {
            if (instance.drawerState == LoadState.LOADED) {
                adsManager = instance.adsManager;
            }
        }
        else {
            instance.loadAds();
        }
        if (adsManager != null && adsManager.b() > 0) {
            // The bound is min(2, b()), re-read on each pass: b() = 5 gives two passes and b() = 1
            // gives one. A null c() result is skipped, so fewer items may come back.
            for (int i = 0; i < 2 && i < adsManager.b(); ++i) {
                final com.facebook.ads.l nativeAd = adsManager.c();
                if (nativeAd != null) {
                    final AdItem adItem = new AdItem();
                    final String iconUrl = nativeAd.d().a();
                    // adItem is the Picasso target; an empty icon URL is turned into null, so
                    // Picasso loads no image for it.
                    Picasso.with(context).load(TextUtils.isEmpty(iconUrl) ? null : iconUrl).into(adItem);
                    adItem.title = nativeAd.f();
                    // Every item built here gets an empty Intent and type 0.
                    adItem.intent = new Intent();
                    adItem.facebookAd = nativeAd;
                    adItem.type = 0;
                    list.add(adItem);
                }
            }
        }
        return list;
    }
}
