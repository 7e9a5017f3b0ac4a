/*
 * Listener that IconAdManager registers on each new loader. Delivered ads replace nativeAds with a
 * copy, then the broadcast prompts receivers to call getIconAd again. Errors are ignored, so the
 * old ads stay.
 */
package com.syrotro.ad;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

final class IconAdListener implements com.duapps.ad.d.a_2 {
    final IconAdManager manager;
    
    IconAdListener(final IconAdManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void a(final List list) {
        this.manager.nativeAds = new ArrayList(list);
        this.manager.context.sendBroadcast(new Intent("com.syrotro.launcher.UPDATE_DESKTOP_FB_ICON_ACTION"));
    }
    
    @Override
    public final void a(final com.duapps.ad.a_2 error) {
    }
}
