/*
 * Runnable that AdClickListener posts to the UI thread; it redraws one ad shortcut icon through
 * LauncherModel.updateAdIcon, using the launcher's application context.
 */
package com.syrotro.launcher;

final class AdClickIconRefreshTask implements Runnable {
    final AdClickListener parent;
    private final BubbleTextView iconView;

    AdClickIconRefreshTask(AdClickListener parent, BubbleTextView iconView) {
        this.parent = parent;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        LauncherModel.updateAdIcon(this.iconView, this.parent.parent.launcher.getApplicationContext());
    }
}
