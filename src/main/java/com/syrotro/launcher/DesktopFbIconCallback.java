/*
 * Image load callback for a desktop ad icon: on success it stores the bitmap as the ad's icon and
 * asks the launcher to update the icon for that key.
 */
package com.syrotro.launcher;

import android.graphics.Bitmap;

import com.image.load.ImageLoadCallback;
import com.syrotro.ad.AdItem;

final class DesktopFbIconCallback implements ImageLoadCallback {
    final Launcher launcher;
    private final String key;
    private final AdItem ad;

    DesktopFbIconCallback(Launcher launcher, String key, AdItem ad) {
        this.launcher = launcher;
        this.key = key;
        this.ad = ad;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        ad.icon = bitmap;
        launcher.updateFbIcon(key, ad);
    }

    @Override
    public final void onFailed() {
    }
}
