/*
 * Posted with a delay by LauncherActionReceiver when the desktop ad icon action arrives. It asks
 * IconAdManager, in a fixed order, for the ad of each of three slot keys. Each ad found is handed
 * to Launcher.applyDesktopAd under the same key it was requested with.
 */
package com.syrotro.launcher;

import com.syrotro.ad.AdItem;
import com.syrotro.ad.IconAdManager;

final class AdIconRefreshTask implements Runnable {
    final LauncherActionReceiver receiver;

    AdIconRefreshTask(LauncherActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        AdItem iconAd = IconAdManager.getInstance(receiver.launcher.getApplicationContext()).getIconAd(receiver.launcher.getApplicationContext(), "fb_ad_icon_first", false);
        // A missing ad for one key skips only that slot; the remaining keys are still queried.
        if (iconAd != null) {
            receiver.launcher.applyDesktopAd(iconAd, "fb_ad_icon_first");
        }
        iconAd = IconAdManager.getInstance(receiver.launcher.getApplicationContext()).getIconAd(receiver.launcher.getApplicationContext(), "fb_ad_icon_second", false);
        if (iconAd != null) {
            receiver.launcher.applyDesktopAd(iconAd, "fb_ad_icon_second");
        }
        iconAd = IconAdManager.getInstance(receiver.launcher.getApplicationContext()).getIconAd(receiver.launcher.getApplicationContext(), "fb_ad_icon_third", false);
        if (iconAd != null) {
            receiver.launcher.applyDesktopAd(iconAd, "fb_ad_icon_third");
        }
    }
}
