/*
 * Click handler that PickAdapter sets on rows whose platform is not 3, 4 or 5. It reads the row's
 * current OfferInfo from the view's ViewHolder tag.
 */
package com.syrotro.ad;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final PickAdapter adapter;
    
    ItemClickListener(final PickAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View v) {
        // The toast is only a warning; the link is opened even without a network.
        AdUtils.toastIfNoNetwork(this.adapter.activity.getApplicationContext());
        final ViewHolder holder = (ViewHolder)v.getTag();
        final OfferInfo item = holder.item;
        // Platforms 6 and 7 open trackLink directly and report the click; every other platform
        // goes to the store link along with extraLink.
        if (item.platform == 6 || item.platform == 7) {
            AdAppRecommendActivity.openLink(this.adapter.activity, item.trackLink);
            MobiOfferService.reportClick(item, this.adapter.activity.getApplicationContext());
        }
        else {
            AdAppRecommendActivity.openStoreLink(this.adapter.activity, item.trackLink, item.extraLink);
        }
    }
}
