/*
 * Reacts to three broadcast actions by changing the AdAppRecommendActivity it was built with,
 * reading and writing that activity's fields directly. An app-picks update rebuilds the list and
 * puts any held ad items back at its head. A top-item action moves the header pager on one page,
 * wrapping at the end. An offer update reloads the cached offers, rebuilds the list, and refills
 * the header pager with up to five offers, attaching the pager to the header the first time.
 */
package com.syrotro.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;

final class AdAppPicksReceiver extends BroadcastReceiver {
    
    final AdAppRecommendActivity activity;
    
    AdAppPicksReceiver(AdAppRecommendActivity adAppRecommendActivity) {
        this.activity = adAppRecommendActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (TextUtils.equals(intent.getAction(), "com.syrotro.launcher.ACTION_UPDATE_APP_PICKS")) {
            if (activity.adapter != null) {
                // refreshList runs before the ad items are re-added, so they land at index 0 of
                // the rebuilt list; they are re-added only while an ad loader exists.
                activity.refreshList();
                if (activity.adLoader!= null && activity.items != null && activity. adItems != null) {
                    activity.items.addAll(0, activity.adItems);
                }
                activity.adapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(intent.getAction(), "com.syrotro.launcher_FB_UPDATE_TOP_ITEM_ACTION")) {
          if(activity.firstPicksView!=null && activity.topItems != null && activity.topItems.size() >0){
              activity.pickCount = activity.firstPicksView.getCurrentPage() + 1;
              // The modulo wraps the pager back to the start, e.g. with 3 top items on page 2,
              // pickCount becomes 3 and 3 % 3 = 0, so page 0 is shown.
              final int newIndex =activity.pickCount%(activity.topItems.size());
              activity.firstPicksView.setCurrentPage(newIndex);
          }
        } else if (TextUtils.equals(intent.getAction(), "com.syrotro.launcher.MOBI_OFFER_UPDATE_ACTION")) {
            if (activity.adapter != null && activity.items != null) {
                // The list is cleared before reloading, so if loadOffers throws JSONException,
                // mobiOfferItems stays as that emptied list and the header block below is skipped.
                activity.mobiOfferItems.clear();
                try {
                    activity.mobiOfferItems = MobiOfferService.loadOffers(activity.getApplicationContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.refreshList();
                if (activity.adLoader != null && activity.adItems != null) {
                    activity.items.addAll(0, activity.adItems);
                }
                activity.adapter.notifyDataSetChanged();
                // The header is refilled only when offers exist, so an empty result leaves the
                // earlier top items in the pager.
                if(activity.mobiOfferItems!=null && activity.mobiOfferItems.size()>0){
                    activity.topItems.clear();
                    // Copies at most the first five offers, fewer when the list is shorter; the
                    // cast holds because loadOffers fills the list with OfferInfo objects.
                    for (int i = 0; i < 5; i++) {
                        if (i < activity.mobiOfferItems.size()) {
                            activity.topItems.add((OfferInfo) activity.mobiOfferItems.get(i));
                        }
                    }
                    if(activity.firstPicksView!=null){
                        activity.firstPicksView.setOffers(activity.topItems);
                        // The parent check keeps the view from being added to the header twice.
                        if(activity.firstPicksView.getParent()==null){
                        activity.headerView.addView(activity.firstPicksView);
                        }
                    }
                }
            }
        }
    }
}
