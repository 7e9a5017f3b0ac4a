/*
 * Forwards taps on the cleaner widget's fast-clean area to its cleanup start, and ignores taps
 * while the widget's cleaning flag is set.
 */
package com.syrotro.itopwidget;

import android.view.View;

final class CleanerClickListener implements View.OnClickListener
{
    final MemoryCleanerWidget cleanerWidget;
    
    CleanerClickListener(final MemoryCleanerWidget cleanerWidget) {
        this.cleanerWidget = cleanerWidget;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.cleanerWidget.isCleaning) {
            this.cleanerWidget.startCleanup();
        }
    }
}
