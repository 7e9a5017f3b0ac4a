/*
 * Per-row cache of PickAdapter's views and the OfferInfo currently bound, stored as the row view's
 * tag.
 */
package com.syrotro.ad;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView title;
    TextView summary;
    ImageView icon;
    OfferInfo item;
    final PickAdapter adapter;
    
    ViewHolder(final PickAdapter adapter) {
        this.adapter = adapter;
    }
}
