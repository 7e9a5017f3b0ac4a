package com.syrotro.itopwidget;

import android.text.format.DateFormat;

import java.util.Calendar;

final class ClockUpdateTask implements Runnable
{
    final ClockWidget clockWidget;
    
    ClockUpdateTask(final ClockWidget clockWidget) {
        this.clockWidget = clockWidget;
    }
    
    public final void run() {
        final int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int hour;
        if (DateFormat.is24HourFormat(this.clockWidget.getContext())) {
            hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
        else {
            // 12-hour clock shows 12 instead of 0
            hour = Calendar.getInstance().get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }
        }
        // A leading hour digit is drawn only for 10 and above; for example, 9:05 leaves the tens
        // image empty and shows 9, 0, 5.
        if (hour >= 10) {
            this.clockWidget.hourTens.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[hour / 10]));
        }
        else {
            this.clockWidget.hourTens.setImageDrawable(null);
        }
        this.clockWidget.hourOnes.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[hour % 10]));
        // Minutes always fill both slots, so 7 minutes draws digits[0] and then digits[7].
        this.clockWidget.minuteTens.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[minute / 10]));
        this.clockWidget.minuteOnes.setImageDrawable(this.clockWidget.getDigitResources().getDrawable(ClockWidget.digits[minute % 10]));
        this.clockWidget.scheduleNextUpdate();
    }
}
