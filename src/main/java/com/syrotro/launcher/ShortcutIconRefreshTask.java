/*
 * Redraws the icons of the shortcuts in one container that belong to an icon type. Type "THEME"
 * selects items for which Launcher.isThemeIcon is true, "APPS" selects those for which
 * Launcher.isPicksIcon is true, and any other type changes nothing. Each matching view gets the
 * shortcut's cached icon, scaled and passed through IconUtils.applyIconState with useThemeIcon, as
 * its new top drawable.
 */
package com.syrotro.launcher;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.launcher.util.BitmapUtils;

final class ShortcutIconRefreshTask implements Runnable {
    final Launcher launcher;
    private final ViewGroup container;
    private final String type;
    private final boolean useThemeIcon;

    ShortcutIconRefreshTask(Launcher launcher, ViewGroup container, String type, boolean useThemeIcon) {
        this.launcher = launcher;
        this.container = container;
        this.type = type;
        this.useThemeIcon = useThemeIcon;
    }

    @Override
    public final void run() {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                boolean matches = false;
                if (TextUtils.equals(this.type, "THEME")) {
                    matches = Launcher.isThemeIcon(shortcutInfo.componentName);
                } else if (TextUtils.equals(this.type, "APPS")) {
                    matches = Launcher.isPicksIcon(shortcutInfo.componentName);
                }
                if (matches) {
                    BubbleTextView bubbleTextView = (BubbleTextView) childAt;
                    float iconScale = 1.0f;
                    // Only desktop items use the workspace icon scale.
                    if (shortcutInfo.container == LauncherSettings.CONTAINER_DESKTOP) {
                        iconScale = SidebarSettings.getIconScale(launcher);
                    }
                    // For example, a desktop scale of 0.9 and a global scale of 1.1 scale the
                    // bitmap by 0.9 and pass 0.99 to applyIconState. An item outside the desktop
                    // uses 1.0 and passes just the global 1.1.
                    Bitmap scaled = BitmapUtils.scale(shortcutInfo.getIcon(launcher.iconCache), iconScale);
                    Bitmap bitmap = IconUtils.applyIconState(launcher, scaled, useThemeIcon, iconScale * SidebarSettings.getIconScaleGlobal(launcher));
                    // Only the top compound drawable is set; the left, right and bottom drawables
                    // are cleared to null.
                    bubbleTextView.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(bitmap), null, null);
                }
            }
        }
    }
}
