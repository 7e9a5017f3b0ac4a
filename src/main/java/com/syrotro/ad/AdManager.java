/*
 * Singleton that keeps the latest native ads delivered for position 10556 and turns them into
 * OfferInfo rows. The constructor starts a load at once. AdManagerListener later replaces
 * nativeAds with the delivered list, and fillItems and convertToItems copy that list into a
 * caller's item list.
 */
package com.syrotro.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static final String TAG = AdManager.class.getName();
    private Context context;
    private com.duapps.ad.d.b_2 adLoader;
    ArrayList nativeAds;
    private static AdManager instance;

    private AdManager(Context context) {
        nativeAds = new ArrayList();
        // Holding the application context keeps the long-lived singleton from retaining whichever
        // Activity first asked for it.
        this.context = context.getApplicationContext();
        adLoader = new com.duapps.ad.d.b_2(this.context, 10556);
        // The listener is attached before a() so the results of the load started next reach
        // nativeAds.
        adLoader.a(new AdManagerListener(this));
        adLoader.a();
    }

    /**
     * Only the first call's context is used; once instance exists, later contexts are ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Appends and never clears. A null list on either side does nothing, and every element of list
     * must be a com.duapps.ad.entity.a.a_2 or the loop throws ClassCastException.
     */
    public static void convertToItems(final List list, final ArrayList list2) {
        if (list2 == null || list == null) {
            return;
        }
        for (final com.duapps.ad.entity.a.a_2 duAdData : (List<com.duapps.ad.entity.a.a_2>) list) {
            final OfferInfo offerInfo = new OfferInfo();
            offerInfo.appName = duAdData.f();
            // Platform 5 is the value PickAdapter.getView checks to bind the row through duAd
            // instead of a click listener.
            offerInfo.platform = 5;
            offerInfo.description = duAdData.e();
            offerInfo.iconUrl = duAdData.c();
            offerInfo.duAd = duAdData;
            list2.add(offerInfo);
        }
    }

    public final com.duapps.ad.d.b_2 getLoader() {
        return adLoader;
    }

    public final void fillItems(final ArrayList list) {
        if (nativeAds != null && nativeAds.size() != 0) {
            convertToItems(nativeAds, list);
        }
    }
    
    public final void setNativeAds(final List list) {
        // Takes a copy, so later changes to the caller's list don't show here; a null list throws
        // NullPointerException.
        nativeAds = new ArrayList(list);
    }
}
