package com.syrotro.itopwidget;

import android.content.Context;
import android.view.View;

import com.syrotro.launcher.ItemInfo;
import com.syrotro.launcher.Launcher;

final class ShortcutClickListener implements View.OnClickListener
{
    final ShortcutView shortcutView;
    private final Context context;
    
    ShortcutClickListener(final ShortcutView shortcutView, final Context context) {
        this.shortcutView = shortcutView;
        this.context = context;
    }
    
    public final void onClick(final View view) {
        // The tag is read before the info check, so it must hold an ItemInfo whenever the view can
        // be clicked.
        final ItemInfo tag = (ItemInfo)this.shortcutView.getTag();
        if (this.shortcutView.info != null) {
            Launcher.launchShortcut(this.context, this.shortcutView.info, new int[] { tag.cellX, tag.cellY }, new int[] { tag.spanX, tag.spanY }, tag.screenId);
        }
    }
}
