/*
 * Click handler for one header row. It calls AdUtils.toastIfNoNetwork, reads the OfferInfo stored
 * as the row's tag, opens its track link with a progress dialog, and reports the click. It goes on
 * whether or not there is a network, and the view's context must be an Activity for the cast.
 */
package com.syrotro.ad;

import android.app.Activity;
import android.view.View;

final class PickClickListener implements View.OnClickListener {
    
    private final View itemView;
    final FbPicksFirstView pickView;
    
    PickClickListener(FbPicksFirstView pickView,View itemView) {
        this.pickView = pickView;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        AdUtils.toastIfNoNetwork(pickView.context);
        OfferInfo offer = (OfferInfo) itemView.getTag();
        AdAppRecommendActivity.openWithProgress((Activity) pickView.context, offer.trackLink);
        MobiOfferService.reportClick(offer,pickView.context);
    }
}
