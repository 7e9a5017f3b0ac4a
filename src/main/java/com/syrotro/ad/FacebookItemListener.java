/*
 * Listener that PickAdapter attaches to each platform-3 or platform-4 row's facebookAd; all three
 * callbacks are empty.
 */
package com.syrotro.ad;

final class FacebookItemListener implements com.facebook.ads.c {
    final PickAdapter adapter;
    
    FacebookItemListener(PickAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void a(final com.facebook.ads.b_2 error) {
    }
    
    @Override
    public final void j() {
    }
    
    @Override
    public final void k() {
    }
}
