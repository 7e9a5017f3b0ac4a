/*
 * Listener for the activity's ad loader. The error callback does nothing. The list callback stores
 * the received ads in the AdManager singleton, replaces the activity's old ad items with freshly
 * converted ones at the head of the list, and logs an analytics event.
 */
package com.syrotro.ad;

import java.util.HashMap;
import java.util.List;

final class DuAdLoadListener implements com.duapps.ad.d.a_2 {
    
    final AdAppRecommendActivity activity;
    
    DuAdLoadListener(AdAppRecommendActivity adAppRecommendActivity) {
        this.activity = adAppRecommendActivity;
    }

    @Override
    public final void a(com.duapps.ad.a_2 adError) {
    }

    @Override
    public final void a(List adList) {
        AdManager.getInstance(activity).setNativeAds(adList);
        if (activity.items != null) {
            // Old ad items are removed from the list before adItems is cleared; clearing first
            // would leave nothing to remove them by.
            activity.items.removeAll(activity.adItems);
            activity.adItems.clear();
            AdManager.convertToItems(adList, activity.adItems);
            activity.items.addAll(0, activity.adItems);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
        
        HashMap hashMap = new HashMap();
        hashMap.put("type", "reflash_batad");
        com.analytics.agent.AnalyticsSession.logEvent(activity.getApplicationContext(), "apppicks_enter_ad_para", hashMap);
    }
}
