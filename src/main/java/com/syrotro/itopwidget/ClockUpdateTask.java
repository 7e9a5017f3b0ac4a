package com.syrotro.itopwidget;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Redraws the four clock digit images and schedules the next redraw.
 */
final class ClockUpdateTask implements Runnable
{
    final ClockWidget clockWidget;
    
    ClockUpdateTask(final ClockWidget c) {
        this.clockWidget = c;
    }
    
    public final void run() {
        final int value = Calendar.getInstance().get(Calendar.MINUTE);
        int value2;
        if (DateFormat.is24HourFormat(this.clockWidget.getContext())) {
            value2 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
        else {
            // 12-hour clock shows 12 instead of 0
            value2 = Calendar.getInstance().get(Calendar.HOUR);
            if (value2 == 0) {
                value2 = 12;
            }
        }
        // A single-digit hour hides the tens image, so 9:05 shows blank, 9, 0, 5. Minutes always
        // show two digits.
        if (value2 >= 10) {
            this.clockWidget.hourTens.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[value2 / 10]));
        }
        else {
            this.clockWidget.hourTens.setImageDrawable(null);
        }
        this.clockWidget.hourOnes.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[value2 % 10]));
        this.clockWidget.minuteTens.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[value / 10]));
        this.clockWidget.minuteOnes.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[value % 10]));
        this.clockWidget.scheduleNextUpdate();
    }
}
