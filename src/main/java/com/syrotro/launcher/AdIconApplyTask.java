/*
 * Binds a loaded ad to every shortcut view in a container whose ShortcutInfo matches the ad key.
 * For each match it sets the ad's title, masks the ad icon and sets it on the shortcut, and badges
 * the icon when the badge setting allows. When duAd is present, it hands the view and an
 * AdClickListener to duAd. For BubbleTextView children, it rebinds the view and writes the new
 * title and icon bytes to the launcher's content provider. The AdClickListener keeps this task as
 * its parent, so later callbacks reach the same launcher.
 */
package com.syrotro.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.ad.AdCallbackBridge;
import com.syrotro.ad.AdItem;
import com.syrotro.launcher.setting.data.SidebarSettings;

final class AdIconApplyTask implements Runnable {
    final Launcher launcher;
    private final ViewGroup container;
    private final String key;
    private final AdItem ad;

    AdIconApplyTask(Launcher launcher, ViewGroup container, String key, AdItem ad) {
        this.launcher = launcher;
        this.container = container;
        this.key = key;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // The loop does not stop at the first match, so several shortcuts with the same key all
        // receive the ad.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                if (Launcher.matchesAdKey(shortcutInfo, this.key)) {
                    // An ad without an icon leaves the matching shortcut completely untouched,
                    // including its title.
                    if (this.ad != null && this.ad.icon != null) {
                        shortcutInfo.title = this.ad.title;
                        // The masked result is written back into ad.icon, so the ad object carries
                        // the converted icon after this point.
                        this.ad.icon = IconUtils.applyIconMask(new BitmapDrawable(launcher.getResources(), this.ad.icon), launcher.getApplicationContext());
                        Bitmap iconBitmap = IconUtils.getIconBitmap(launcher.getApplicationContext(), this.ad.icon);
                        shortcutInfo.setIcon(iconBitmap);
                        // The bytes come from the unbadged bitmap, so the stored icon never
                        // includes the badge, while the on-screen icon may.
                        byte[] bytes = ImageUtils.toBytes(iconBitmap);
                        if (SidebarSettings.shouldShowIconBadge(launcher.getApplicationContext(), this.key)) {
                            shortcutInfo.setIcon(IconUtils.applyBadge(launcher.getApplicationContext(), iconBitmap));
                        }
                        if (this.ad.duAd != null) {
                            this.ad.duAd.a(childAt, java.util.Collections.singletonList(childAt));
                            BubbleTextView bubbleTextView = (BubbleTextView) childAt;
                            this.ad.duAd.a(new AdCallbackBridge(new AdClickListener(this, this.key, bubbleTextView)));
                        }
                        // Only BubbleTextView children are rebound and persisted; other matching
                        // views keep just the in-memory ShortcutInfo changes.
                        if (childAt instanceof BubbleTextView) {
                            ((BubbleTextView) childAt).bindShortcut(shortcutInfo, launcher.iconCache);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("title", (String) shortcutInfo.title);
                            contentValues.put("iconType", LauncherSettings.ICON_TYPE_BITMAP);
                            contentValues.put("icon", bytes);
                            // The update targets the row whose _id equals shortcutInfo.id, with
                            // iconType marking the icon column as bitmap bytes.
                            launcher.getContentResolver().update(LauncherSettings.CONTENT_URI, contentValues, "_id = ?", new String[]{String.valueOf(shortcutInfo.id)});
                        }
                    }
                }
            }
        }
    }
}
