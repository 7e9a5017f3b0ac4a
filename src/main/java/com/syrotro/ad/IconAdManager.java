/*
 * Singleton that keeps the native ads delivered for position 10685 and hands out one of the first
 * three as an AdItem for a named slot. The constructor starts a load, and IconAdListener fills
 * nativeAds and broadcasts. Until that happens, getIconAd returns null and starts another load.
 */
package com.syrotro.ad;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IconAdManager {
    public static final String TAG = IconAdManager.class.getName();
    private static IconAdManager instance;
    Context context;
    private com.duapps.ad.d.b_2 loader;
    ArrayList nativeAds;
    
    /**
     * The list starts empty rather than null, so getIconAd's size check works before any result
     * arrives.
     */
    private IconAdManager(Context context) {
        nativeAds = new ArrayList();
        this.context = context.getApplicationContext();
        loadAds();
    }
    
    public static IconAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconAdManager(context);
        }
        return instance;
    }
    
    /**
     * Each call builds a new loader and drops the old one; with no in-progress check, every call
     * starts another load.
     */
    private void loadAds() {
        loader = new com.duapps.ad.d.b_2(context, 10685);
        loader.a(new IconAdListener(this));
        loader.a();
    }
    
    public final AdItem getIconAd(final Context context, final String slot, final boolean loadIcon) {
        AdItem adItem = null;
        // With no ads yet, the call starts a load and returns null; an item comes back only after
        // IconAdListener has filled nativeAds.
        if (nativeAds == null || nativeAds.size() == 0) {
            loadAds();
            adItem = null;
        }
        else {
            // Slots map to indexes first→0, second→1 and third→2. An index past the end leaves
            // duAdData null; for example, two ads and fb_ad_icon_third give null.
            com.duapps.ad.entity.a.a_2 duAdData = null;
            // slot must not be null; an unknown label gives null.
            switch (slot) {
                case "fb_ad_icon_second": {
                    if (nativeAds.size() > 1) {
                        duAdData = (com.duapps.ad.entity.a.a_2)nativeAds.get(1);
                    }
                    break;
                }
                case "fb_ad_icon_third": {
                    if (nativeAds.size() > 2) {
                        duAdData = (com.duapps.ad.entity.a.a_2)nativeAds.get(2);
                    }
                    break;
                }
                case "fb_ad_icon_first": {
                    if (nativeAds.size() > 0) {
                        duAdData = (com.duapps.ad.entity.a.a_2)nativeAds.get(0);
                    }
                    break;
                }
                default: {
                    duAdData = null;
                    break;
                }
            }
            // An ad whose f() is null yields no item, since that value would become the title.
            if (duAdData == null || duAdData.f() == null) {
                adItem = null;
            }
            else {
                adItem = new AdItem();
                adItem.title = duAdData.f();
                adItem.duAd = duAdData;
                // With loadIcon false no image request is made, and the context argument is used
                // only by this Picasso call.
                if (loadIcon) {
                    Picasso.with(context).load(TextUtils.isEmpty(duAdData.c()) ? null : duAdData.c()).into(adItem);
                }
            }
        }
        return adItem;
    }
}
