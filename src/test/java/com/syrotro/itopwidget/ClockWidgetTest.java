/*
 * Drives ClockWidget inside a plain Robolectric activity. Each test shifts the JVM's default time
 * zone so local time falls on a chosen minute, builds and attaches the widget, then sends
 * time-tick and screen broadcasts. It reads back which digit drawable each of the widget's four
 * image views holds. The 12/24-hour system setting is written before the widget is built and
 * changed again before a tick, and the zone from before each test is put back in tearDown.
 */
package com.syrotro.itopwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.syrotro.Host;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The clock widget: the time it shows, its ticks, the screen going off and on, its tap. */
@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
    private static final long MINUTE = 60000L;
    /**
     * JUnit makes a new instance for each test, so this is the zone from before that test's
     * setLocalTime calls.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;
    private ClockWidget clock;

    @After
    public void tearDown() {
        // setLocalTime replaces the process-wide default zone; without this the shifted zone would
        // leak into later tests.
        TimeZone.setDefault(zone);
    }

    /** Builds the clock as the home screen does and attaches it to the activity's window. */
    private void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system shows the window of a started activity; Robolectric leaves that to the test.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility", ClassParameter.from(boolean.class, true));
        clock = new ClockWidget(activity);
        activity.setContentView(clock);
        Host.idle();
    }

    /** Moves the local time to the given time of day (half a minute past, away from a change). */
    private static void setLocalTime(int hour, int minute) {
        long day = 24 * 60 * MINUTE;
        // Offset from UTC that puts local time at hour:minute and 30 seconds: at 23:00 UTC with a
        // 10:30 target it is 37,830,000 - 82,800,000 = -44,970,000 ms.
        long offset = (hour * 60L + minute) * MINUTE + MINUTE / 2 - System.currentTimeMillis() % day;
        // Folds the offset into [-12 h, +12 h) so it fits an int zone offset: -44,970,000 +
        // 86,400,000 + 43,200,000 = 84,630,000, which a day's modulo leaves as is, minus
        // 43,200,000 gives 41,430,000 ms (+11:30:30), and 23:00 plus that is 10:30:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((offset + day + day / 2) % day - day / 2), "Test"));
    }

    private void send(String action) {
        activity.sendBroadcast(new Intent(action));
        Host.idle();
    }

    /** The digits shown, a blank image as nothing: "905" for 9:05. */
    private String shown() {
        return digit(clock.hourTens) + digit(clock.hourOnes) + digit(clock.minuteTens) + digit(clock.minuteOnes);
    }

    private String digit(ImageView image) {
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return "";
        }
        for (int i = 0; i < 10; i++) {
            // Drawables loaded from one resource share a ConstantState, so an identity match tells
            // which of the ten digit resources the view shows.
            if (drawable.getConstantState() == activity.getResources().getDrawable(ClockWidget.digits[i]).getConstantState()) {
                return String.valueOf(i);
            }
        }
        // A drawable matching no digit shows as "?", so a failed assertion makes it visible.
        return "?";
    }

    @Test
    public void showsTheTimeMovesOnWithTheTickAndOpensTheAlarms() {
        setLocalTime(10, 30);
        open();
        assertEquals("1030", shown());

        setLocalTime(11, 45);
        // A zone change alone does not repaint: the digits move only on the tick.
        assertEquals("1030", shown());
        send(Intent.ACTION_TIME_TICK);
        assertEquals("1145", shown());

        clock.performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stopsOnScreenOffAndGoesOnOnScreenOn() {
        setLocalTime(10, 30);
        open();
        send(Intent.ACTION_SCREEN_OFF);
        setLocalTime(11, 45);
        send(Intent.ACTION_TIME_TICK);
        // Even two minutes of main-looper time after screen-off leave the old digits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("1030", shown());

        send(Intent.ACTION_SCREEN_ON);
        // Screen-on refreshes the digits at once, with no tick sent.
        assertEquals("1145", shown());
    }

    @Test
    public void showsTwelveForTheZeroHourOnATwelveHourClock() {
        setLocalTime(0, 5);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        open();
        assertEquals("1205", shown());

        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        send(Intent.ACTION_TIME_TICK);
        // In 24-hour mode hour 0 leaves the hour tens blank and shows 0 in the ones, so 0:05 reads
        // "005".
        assertEquals("005", shown());
    }
}
