package com.syrotro.itopwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each received broadcast posts one redraw onto the widget's handler.
 */
final class ClockTickReceiver extends BroadcastReceiver
{
    final ClockWidget clockWidget;
    
    ClockTickReceiver(final ClockWidget clockWidget) {
        this.clockWidget = clockWidget;
    }
    
    public final void onReceive(final Context context, final Intent intent) {
        this.clockWidget.handler.post(this.clockWidget.updateTask);
    }
}
