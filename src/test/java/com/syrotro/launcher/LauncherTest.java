/*
 * Robolectric tests that drive the home-screen activity end to end against the local server that
 * Host starts before each test. The first test goes from the terms overlay to a filled first
 * desktop page, then checks that a second activity shows the same page. The desktop helper turns a
 * page into a list of labels and widget classes for those comparisons. The other tests cover the
 * terms links and the screenshot broadcast. The model test writes rows through the content
 * provider and the model, then rebuilds the activity to read them back.
 */
package com.syrotro.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.syrotro.Host;
import com.syrotro.HostWallpaper;
import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.itopwidget.ClockWidget;
import com.syrotro.itopwidget.MemoryCleanerWidget;
import com.syrotro.itopwidget.PicksWidget;
import com.syrotro.itopwidget.SearchBarWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen: first start with the terms, the desktop, a second start, and the model. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void setUp() throws Exception {
        // The returned server is not kept here; these tests only need it running.
        Host.startServer();
    }

    /**
     * Flattens page 0 in child order into comparable values: a BubbleTextView becomes its label
     * text and any other child becomes its Class. This lets widgets and icons be checked in one
     * list.
     */
    static List<Object> desktop(Launcher launcher) {
        List<Object> items = new ArrayList<Object>();
        CellLayout page = launcher.workspace.getPage(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View view = page.getChildAt(i);
            items.add(view instanceof BubbleTextView ? ((BubbleTextView) view).getText().toString() : view.getClass());
        }
        return items;
    }

    @Test
    public void firstStartShowsTheTermsThenTheDesktopWhichASecondStartKeeps() throws Exception {
        // A fresh activity has the terms go button in its hierarchy and the workspace hidden. The
        // button's visibility is passed to Host.await as a condition and then asserted.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View go = launcher.findViewById(R.id.terms_go);
        assertNotNull(go);
        assertEquals(View.GONE, launcher.workspace.getVisibility());
        Host.await(() -> go.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, go.getVisibility());

        // Clicking go removes the overlay from the hierarchy rather than hiding it, because
        // findViewById then returns null, and it shows the workspace.
        go.performClick();
        assertNull(launcher.findViewById(R.id.terms_go));
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
        // Four widgets come first, then five icons in this order. Three icons share the label
        // "Sponsored", so both order and count matter.
        List<Object> expected = Arrays.<Object>asList(SearchBarWidget.class, ClockWidget.class, MemoryCleanerWidget.class,
                PicksWidget.class, "App picks", "Store", "Sponsored", "Sponsored", "Sponsored");
        assertEquals(expected, desktop(launcher));
        assertEquals(2, launcher.workspace.getPageCount());

        // Child 4 is the first icon after the four widgets, the "App picks" entry, and clicking it
        // starts the recommendation activity.
        launcher.workspace.getPage(0).getChildAt(4).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdAppRecommendActivity.class.getName(), started.getComponent().getClassName());

        // A second activity built in the same test shows no overlay and rebuilds the same page, so
        // both the acceptance and the layout carry across instances.
        Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(second.findViewById(R.id.terms_go));
        assertEquals(expected, desktop(second));
    }

    @Test
    public void termsLinksOpenTheirPages() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Each span takes the overlay view itself, which is reached as the parent of the go
        // button.
        LauncherLoadingTermsView terms = (LauncherLoadingTermsView) launcher.findViewById(R.id.terms_go).getParent();
        // A span click starts an activity whose data string equals the matching URL string
        // resource.
        new TermsSpan(terms).onClick(terms);
        assertEquals(launcher.getString(R.string.terms_url), shadowOf(launcher).getNextStartedActivity().getDataString());
        new PrivacySpan(terms).onClick(terms);
        assertEquals(launcher.getString(R.string.privacy_url), shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    /**
     * Runs with the HostWallpaper shadow added. Terms are marked accepted before the activity is
     * built.
     */
    @Test
    @Config(shadows = HostWallpaper.class)
    public void screenshotIsSavedAndTheToolToldItIsDone() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(Launcher.PREF_TERMS_ACCEPTED, true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The screenshot event is broadcast and Host.idle is called before the checks. The checks
        // are a HidenActivity start, the progress-dismiss broadcast as the last one sent, and
        // exactly one PNG file in Pictures/Screenshots.
        launcher.sendBroadcast(new Intent("com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
        Host.idle();
        assertEquals(com.syrotro.itopscreenshot.HidenActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.syrotro.itopscreenshot.ACTION_PROGRESSBAR_DISMISS", sent.get(sent.size() - 1).getAction());
        String[] saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Screenshots").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".png"));
    }

    /** The provider hands out row ids; the model stores items at their place and loads them back. */
    @Test
    public void modelStoresAndLoadsItems() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(Launcher.PREF_TERMS_ACCEPTED, true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ContentValues values = new ContentValues();
        values.put("title", "x");
        // Two inserts in a row get consecutive row ids, read from the last path segment of each
        // returned Uri; for example 5 then 6.
        Uri first = launcher.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
        Uri second = launcher.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
        assertEquals(Long.parseLong(first.getLastPathSegment()) + 1, Long.parseLong(second.getLastPathSegment()));
        // The two scratch rows are removed by title before the real items are written.
        launcher.getContentResolver().delete(LauncherSettings.CONTENT_URI, "title = ?", new String[] { "x" });

        ShortcutInfo own = new ShortcutInfo();
        own.title = "Own icon";
        own.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/"));
        // A 10x10 bitmap is set so the reload can check, by width 10, that the stored icon comes
        // back.
        own.setIcon(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The three numbers after the container are screen 1, cell x 2 and cell y 3. The query
        // below checks the screen column, and the rebuild checks the cells.
        LauncherModel.addItemToDatabase(launcher, own, LauncherSettings.CONTAINER_DESKTOP, 1, 2, 3);
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        // Inserting the folder gives it an id, which then serves as the container of the next
        // shortcut.
        LauncherModel.addFolderToDatabase(launcher, folder, LauncherSettings.CONTAINER_ALL_APPS);
        // This shortcut is built from the recommendation activity's component, and its title is
        // later checked as "App picks".
        ShortcutInfo inFolder = new ShortcutInfo(new android.content.ComponentName(launcher, AdAppRecommendActivity.class), launcher.iconCache);
        LauncherModel.addItemToDatabase(launcher, inFolder, folder.id, 0, 0, 1);
        Cursor c = launcher.getContentResolver().query(LauncherSettings.CONTENT_URI, null, "_id = ?", new String[] { String.valueOf(own.id) }, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screen")));
        c.close();

        // A new activity reloads from the provider. The shortcut saved on screen 1 is the first
        // child of page 1, with its id, cells and bitmap intact.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        BubbleTextView view = (BubbleTextView) again.workspace.getPage(1).getChildAt(0);
        ShortcutInfo loaded = (ShortcutInfo) view.getTag();
        assertEquals("Own icon", loaded.title.toString());
        assertEquals(Arrays.asList(own.id, 2, 3), Arrays.<Object>asList(loaded.id, loaded.cellX, loaded.cellY));
        assertEquals(10, loaded.getIcon(again.iconCache).getWidth());
        // getFolder is static and keyed by id; it returns the folder as the model loaded it, with
        // the shortcut inside.
        assertEquals("App picks", LauncherModel.getFolder(folder.id).contents.get(0).title.toString());
    }
}
