package com.syrotro.itopwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ClockScreenReceiver extends BroadcastReceiver
{
    final ClockWidget clockWidget;
    
    ClockScreenReceiver(final ClockWidget clockWidget) {
        this.clockWidget = clockWidget;
    }
    
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("android.intent.action.SCREEN_ON")) {
            if (this.clockWidget.getWindowVisibility() == View.VISIBLE) {
                // The immediate post lets the digits catch up at once instead of waiting for the
                // next tick.
                if (this.clockWidget.updateTask != null && this.clockWidget.handler != null) {
                    this.clockWidget.handler.post(this.clockWidget.updateTask);
                }
                this.clockWidget.startTicking();
            }
        }
        else if (action.equals("android.intent.action.SCREEN_OFF")) {
            this.clockWidget.stopTicking();
        }
    }
}
