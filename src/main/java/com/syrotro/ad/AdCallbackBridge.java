/*
 * Adapts an AdCallback to com.duapps.ad.b_2 by forwarding only the no-argument a() to onAdReady
 * and ignoring both one-argument callbacks.
 */
package com.syrotro.ad;

public final class AdCallbackBridge implements com.duapps.ad.b_2 {
    private AdCallback callback;
    
    public AdCallbackBridge(final AdCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void a(final com.duapps.ad.a_2 error) {
    }
    
    @Override
    public final void a(final com.duapps.ad.entity.a.a_2 ad) {
    }
    
    @Override
    public final void a() {
        this.callback.onAdReady();
    }
}
