/*
 * Listener that AdManager registers on its loader: a delivered list replaces manager.nativeAds
 * with a copy, while an error is ignored and leaves the previous ads in place.
 */
package com.syrotro.ad;

import java.util.ArrayList;
import java.util.List;

final class AdManagerListener implements com.duapps.ad.d.a_2 {
    final AdManager manager;
    
    AdManagerListener(final AdManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void a(final List list) {
        this.manager.nativeAds = new ArrayList(list);
    }
    
    @Override
    public final void a(final com.duapps.ad.a_2 error) {
    }
}
