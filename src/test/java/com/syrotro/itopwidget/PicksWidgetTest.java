/*
 * Runs PicksWidget in a plain activity against a local test server started and stopped around each
 * test, with fake packages installed through the shadow package manager. Each slot's image view
 * carries its PicksImageLoadTask as its tag, and the tests read the shown pick from that task's
 * item. As the expected title lists show, installed packages drop out of the picks. fromFirstShown
 * turns a config list into the order the four slots should show, starting from whichever pick slot
 * 0 got. Native graphics mode gives real bitmaps to compare.
 */
package com.syrotro.itopwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.syrotro.Host;
import com.syrotro.ad.AdManager;
import com.syrotro.ad.OfferInfo;
import com.syrotro.launcher.R;
import com.syrotro.launcher.theme.store.config.AppPicksConfigService;
import com.syrotro.launcher.theme.store.iTopStoreTabHostActivity;
import com.syrotro.launcher.widget.RecyclingImageView;
import com.syrotro.server.LocalServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The picks widget: four picks from the picks config, their icons, their rotation and taps; drawn as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicksWidgetTest {
    /**
     * Slot view ids in slot order; slot 0 is img_1.
     */
    private static final int[] SLOTS = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4 };
    private LocalServer server;
    private Application app;
    private Activity activity;
    private PicksWidget picks;

    @Before
    public void setUp() throws Exception {
        // The server records request paths in requests, which the first test counts.
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Builds the widget as the home screen does, attached to an activity's window. */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picks = new PicksWidget(activity);
        activity.setContentView(picks);
        // The icons load in the background.
        for (int i = 0; i < 4; i++) {
            for (int wait = 0; wait < 100 && ((RecyclingImageView) picks.findViewById(SLOTS[i])).getDrawable() == null; wait++) {
                Host.settle(100);
            }
        }
    }

    private PicksImageLoadTask load(int slot) {
        return (PicksImageLoadTask) picks.findViewById(SLOTS[slot]).getTag();
    }

    /** The picks shown, by title. */
    private List<String> shown() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            titles.add(load(i).item.appName);
        }
        return titles;
    }

    private Bitmap icon(int slot) {
        return ((BitmapDrawable) ((RecyclingImageView) picks.findViewById(SLOTS[slot])).getDrawable()).getBitmap();
    }

    private Bitmap bundled(int slot) {
        // Looks up the drawable resource named by the item's extra field, the icon bundled for
        // that pick.
        int id = app.getResources().getIdentifier(load(slot).item.extra, "drawable", app.getPackageName());
        return ((BitmapDrawable) app.getResources().getDrawable(id)).getBitmap();
    }

    /** The list shown from its first pick on, wrapping around, as the four slots should show it. */
    private List<String> fromFirstShown(String... titles) {
        // Example: titles Notes, Weather, Music with Weather in slot 0 rotate by -1 to Weather,
        // Music, Notes, then the loop adds cycle.get(3 - 3) = Weather, giving Weather, Music,
        // Notes, Weather.
        List<String> cycle = new ArrayList<String>(Arrays.asList(titles));
        Collections.rotate(cycle, -cycle.indexOf(load(0).item.appName));
        while (cycle.size() < 4) {
            // Each added entry is the one a full list length back, so the padding keeps the
            // cycle's order for lists shorter than four.
            cycle.add(cycle.get(cycle.size() - titles.length));
        }
        return cycle.subList(0, 4);
    }

    /** Icons come from their files, else from the server; the tapped pick opens and is logged. */
    @Test
    public void showsFourPicksWithTheirIconsAndOpensTheTappedOne() throws Exception {
        AppPicksConfigService.requestPicks(app, false);
        Host.runStartedServices();
        install("budget");
        // Deleting the notes icon file forces a second download of notes.png, hence two requests
        // for it against one for weather.png.
        new File(AppPicksConfigService.getIconPath("com.example.notes")).delete();
        open();

        assertEquals(fromFirstShown("Notes", "Weather", "Music", "Photos"), shown());
        for (int i = 0; i < 4; i++) {
            // Each icon is a downloaded bitmap, not the bundled drawable, and 96 pixels wide.
            assertNotSame(bundled(i), icon(i));
            assertEquals(96, icon(i).getWidth());
        }
        assertEquals(2, Collections.frequency(server.requests, "/icons/notes.png"));
        assertEquals(1, Collections.frequency(server.requests, "/icons/weather.png"));

        picks.findViewById(R.id.img_1).performClick();
        OfferInfo first = load(0).item;
        assertEquals(first.trackLink, shadowOf(app).getNextStartedActivity().getDataString());
        // The logged type is the tapped pick's 1-based place in config order, not its slot number.
        int index = Arrays.asList("Notes", "Weather", "Music", "Photos").indexOf(first.appName);
        assertTrue(logged("event clickOutsideItem {type=type" + (index + 1) + "}"));
    }

    /** The bundled config's icons are resource urls, which the widget does not download: each pick shows its bundled drawable. */
    @Test
    public void fallsBackToTheBundledIcon() throws Exception {
        install("maps", "chess");
        open();
        for (int i = 0; i < 4; i++) {
            // Same Bitmap object as the bundled drawable's, so nothing was downloaded in its
            // place.
            assertSame(bundled(i), icon(i));
        }
    }

    @Test
    public void reshufflesAsItsCounterSays() throws Exception {
        install("photos", "maps", "chess");
        open();
        // Three picks are left, so the four slots wrap around the list.
        assertEquals(fromFirstShown("Notes", "Weather", "Music"), shown());
        // Kept to check by identity whether slot 0 was reloaded.
        PicksImageLoadTask shown = load(0);

        // Each focus gain counts one; the picks change once the count passes 20.
        picks.onWindowFocusChanged(true);
        Host.idle();
        assertSame(shown, load(0));
        // Setting the counter to 20 makes the next focus gain pass it.
        picks.cycleCount = 20;
        picks.onWindowFocusChanged(true);
        Host.idle();
        assertNotEquals(shown.item.appName, load(0).item.appName);
        // After the reshuffle the slots still follow the list's cycle order, from a new start.
        assertEquals(fromFirstShown("Notes", "Weather", "Music"), shown());

        // An update of the picks reloads and reshuffles them at once.
        shown = load(0);
        activity.sendBroadcast(new Intent("com.syrotro.launcher.ACTION_UPDATE_APP_PICKS"));
        Host.idle();
        assertNotEquals(shown.item.appName, load(0).item.appName);
    }

    @Test
    public void downButtonOpensTheStoreOnItsAppsTab() throws Exception {
        install("photos", "maps", "chess");
        open();
        picks.findViewById(R.id.img_down_onclick_5).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(iTopStoreTabHostActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(logged("event clickOutsideItem {type=downbutton}"));

        // Resets the AdManager singleton held in a static field before the store activity is
        // built.
        Host.clearStatic(AdManager.class, "instance");
        com.duapps.ad.d.b_2.INVENTORY.clear();
        iTopStoreTabHostActivity store = Robolectric.buildActivity(iTopStoreTabHostActivity.class, intent).setup().get();
        assertEquals("Apps", store.getTitle().toString());
        ListView list = store.findViewById(R.id.picks_list);
        List<String> titles = new ArrayList<String>();
        // Starts after the header views so only the adapter's pick rows are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            titles.add(((OfferInfo) list.getAdapter().getItem(i)).appName);
        }
        // The store lists the same three picks in config order, not rotated.
        assertEquals(Arrays.asList("Notes", "Weather", "Music"), titles);
    }

    /**
     * True if any log line under the AnalyticsSession tag equals the message exactly.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSession")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
