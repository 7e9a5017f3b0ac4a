package com.syrotro.itopwidget;

import android.view.View;

final class ClockClickListener implements View.OnClickListener
{
    final ClockWidget clockWidget;
    
    ClockClickListener(final ClockWidget clockWidget) {
        this.clockWidget = clockWidget;
    }
    
    public final void onClick(final View view) {
        if (this.clockWidget.clickIntent != null) {
            // A failure to start the activity is swallowed, so the tap simply does nothing.
            try {
                this.clockWidget.getContext().startActivity(this.clockWidget.clickIntent);
            }
            catch (Exception ex) {}
        }
    }
}
