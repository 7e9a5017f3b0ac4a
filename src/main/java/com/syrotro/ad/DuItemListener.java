/*
 * Listener that PickAdapter attaches to each platform-5 row's duAd; all three callbacks are empty,
 * so ad events cause no adapter changes.
 */
package com.syrotro.ad;

final class DuItemListener implements com.duapps.ad.b_2 {
    final PickAdapter adapter;
    
    DuItemListener(PickAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void a(final com.duapps.ad.entity.a.a_2 ad) {
    }
    
    @Override
    public final void a(final com.duapps.ad.a_2 error) {
    }
    
    @Override
    public final void a() {
    }
}
