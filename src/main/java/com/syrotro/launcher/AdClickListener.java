/*
 * Ad callback that AdIconApplyTask attaches to a desktop shortcut showing an ad. When onAdReady
 * fires, it checks the badge setting for the ad key. If that check passes, it records today's day
 * of year for the key and posts an icon refresh to the UI thread.
 */
package com.syrotro.launcher;

import java.util.Calendar;
import java.util.HashMap;

import com.analytics.agent.AnalyticsSession;
import com.syrotro.ad.AdCallback;
import com.syrotro.launcher.setting.data.SidebarSettings;

final class AdClickListener implements AdCallback {
    final AdIconApplyTask parent;
    private final String key;
    private final BubbleTextView iconView;

    AdClickListener(AdIconApplyTask parent, String key, BubbleTextView iconView) {
        this.parent = parent;
        this.key = key;
        this.iconView = iconView;
    }

    @Override
    public final void onAdReady() {
        if (SidebarSettings.shouldShowIconBadge(this.parent.launcher.getApplicationContext(), this.key)) {
            SidebarSettings.setAdShownDay(this.parent.launcher.getApplicationContext(), this.key, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            // The refresh is posted with runOnUiThread because it changes a view; the day is saved
            // before the refresh is posted.
            this.parent.launcher.runOnUiThread(new AdClickIconRefreshTask(this, this.iconView));
        }
        // The analytics event is logged whether or not the badge check passed.
        HashMap hashMap = new HashMap();
        hashMap.put("type", "open_right");
        AnalyticsSession.logEvent(this.parent.launcher, "desktop_ad_click_para", hashMap);
    }
}
