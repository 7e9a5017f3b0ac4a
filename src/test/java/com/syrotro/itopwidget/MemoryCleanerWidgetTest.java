/*
 * Builds MemoryCleanerWidget against a shadowed ActivityManager whose available memory and process
 * list the test sets, then checks the used and free labels and the clean button. The AsyncTask
 * executor is swapped for a list, so a cleanup queued by a tap runs only when the test runs it.
 * This shows that a second tap while one cleanup is pending queues nothing, and that a finished
 * cleanup lets a tap queue again.
 */
package com.syrotro.itopwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.Host;
import com.syrotro.cleanupwidget.MemoryFormatter;
import com.syrotro.cleanupwidget.MemoryStats;
import com.syrotro.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The memory cleaner widget: its figures, and a tap that cleans once at a time. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCleanerWidgetTest {
    private static final long MB = 1024L * 1024L;

    @Test
    public void showsTheMemoryAndATapRunsOneCleanupAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        long total = MemoryStats.getTotalMemory();
        // Available memory is total less 1536 MB, so used is exactly 1.5 GB.
        setAvailable(am, total - 1536 * MB);
        // The widget's own package is listed too; the package last killed turns out to be the
        // other app.
        am.setProcesses(Arrays.asList(process("com.example.music"), process(activity.getPackageName())));
        final List<Runnable> cleanups = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(cleanups::add);

        MemoryCleanerWidget cleaner = new MemoryCleanerWidget(activity);
        activity.setContentView(cleaner);
        assertEquals("Used 1.5 GB", text(cleaner, R.id.used_mem));
        assertEquals("Free " + MemoryFormatter.formatSize(total - 1536 * MB), text(cleaner, R.id.last_mem));

        cleaner.findViewById(R.id.part_fastclean).performClick();
        cleaner.findViewById(R.id.part_fastclean).performClick();
        assertEquals(1, cleanups.size());
        // Memory changes before the queued cleanup runs, so its refresh reads the new figure.
        setAvailable(am, total / 4);
        cleanups.remove(0).run();
        Host.idle();
        assertEquals("com.example.music", am.getBackgroundPackage());
        // Available is a quarter of total, so the bar shows 75 percent used.
        assertEquals(75, ((ProgressBar) cleaner.findViewById(R.id.memory_progress)).getProgress());
        assertEquals("Free " + MemoryFormatter.formatSize(total / 4), text(cleaner, R.id.last_mem));

        cleaner.findViewById(R.id.part_fastclean).performClick();
        // The finished cleanup was removed from the list, so this single entry shows a new tap
        // queues again.
        assertEquals(1, cleanups.size());
    }

    private static void setAvailable(ShadowActivityManager am, long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        am.setMemoryInfo(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String packageName) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[] { packageName });
        return process;
    }

    private static String text(MemoryCleanerWidget cleaner, int id) {
        return ((TextView) cleaner.findViewById(id)).getText().toString();
    }
}
