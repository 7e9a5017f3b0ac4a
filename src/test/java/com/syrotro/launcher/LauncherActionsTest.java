/*
 * Starts a full Launcher under Robolectric for each test, against a local server, with the terms
 * marked accepted and ad and mark statics reset. Tests then send launcher broadcasts through the
 * application and check the effects on the workspace, the app drawer, the window, preferences, the
 * launcher's content provider and the activities started. Helpers install fake launchable apps
 * into the shadow package manager, read an item's stored cell and container, find a shortcut view
 * by its title, and draw a shortcut's icon into a bitmap so icons can be compared pixel by pixel.
 * Some tests destroy and rebuild the launcher so it starts with state set beforehand.
 */
package com.syrotro.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.Host;
import com.syrotro.ad.IconAdManager;
import com.syrotro.itopwidget.toolbox.battery.BatterySaverActivity;
import com.syrotro.launcher.hide.ChoseCustomItemActivity;
import com.syrotro.launcher.locker.UnlockPatternActivity;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.server.LocalServer;
import com.syrotro.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** LauncherActionReceiver's branches, each sent as its broadcast to a started launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActionsTest {
    private LocalServer server;
    private Application app;
    private Launcher launcher;
    /**
     * Kept so tests can pause, resume, destroy or recreate the launcher it built.
     */
    private ActivityController<Launcher> controller;
    /**
     * Held across iterations of the password loop, where the third entry goes to the screen the
     * second opened.
     */
    private UnlockPatternActivity guestScreen;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
        // Clears static state left by earlier tests: the IconAdManager singleton, the ad
        // inventory, and the new-theme and new-picks mark flags, which unreadCountsAndNewMarks
        // later expects the started services to set.
        Host.clearStatic(IconAdManager.class, "instance");
        com.duapps.ad.d.b_2.INVENTORY.clear();
        Launcher.themeIconsEnabled = false;
        Launcher.picksIconsEnabled = false;
        // Written before setup so the launcher starts with the terms already accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Launcher.PREF_TERMS_ACCEPTED, true).commit();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        Host.idle();
    }

    private static ComponentName cn(String name) {
        // cn("notes") gives com.example.notes/com.example.notes.Main, since a leading dot in the
        // class name is expanded against the package.
        return ComponentName.unflattenFromString("com.example." + name + "/.Main");
    }

    private ComponentName installApp(String name, String action) {
        ComponentName component = cn(name);
        // Each app gets a MAIN/LAUNCHER filter so it resolves as launchable; a given action adds a
        // second filter with the DEFAULT category, so implicit intents for that action reach it,
        // as the dialer's ACTION_DIAL does.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        if (action != null) {
            IntentFilter other = new IntentFilter(action);
            other.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, other);
        }
        return component;
    }

    private int[] cellOf(long id) {
        // Returns {cellX, cellY, container} of the row with this _id in the launcher's content
        // provider.
        Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, "_id = ?", new String[] { String.valueOf(id) }, null);
        c.moveToFirst();
        int[] cell = { c.getInt(c.getColumnIndexOrThrow("cellX")), c.getInt(c.getColumnIndexOrThrow("cellY")), c.getInt(c.getColumnIndexOrThrow("container")) };
        c.close();
        return cell;
    }

    private BubbleTextView shortcut(String title) {
        // Scans every workspace page for the first BubbleTextView whose label equals the title;
        // children of other view types are skipped, and null means no such shortcut.
        for (CellLayout page : launcher.workspace.pages) {
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof BubbleTextView && title.equals(((BubbleTextView) page.getChildAt(i)).getText().toString())) {
                    return (BubbleTextView) page.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static Bitmap icon(BubbleTextView view) {
        // Index 1 of the compound drawables is the top one, the icon; it is drawn at its intrinsic
        // size into an ARGB_8888 bitmap so two states can be compared with sameAs.
        Drawable top = view.getCompoundDrawables()[1];
        Bitmap bitmap = Bitmap.createBitmap(top.getIntrinsicWidth(), top.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        top.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        top.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawerFoldersGroupsAndAllApps() {
        ComponentName notes = installApp("notes", null);
        ComponentName chess = installApp("chess", null);
        // All apps not shown yet: the groups broadcast loads the drawer, its folder and the apps in none.
        send(new Intent("com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", "Work")
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<ComponentName>(Arrays.asList(chess))));
        send(new Intent("com.syrotro.launcher.ACTION_GROUPS_CHANGE"));
        assertEquals("Work;", Launcher.groupKey);
        assertEquals("Work", ((TextView) launcher.groupsView.getChildAt(0)).getText().toString());
        List<ItemInfo> grid = new ArrayList<ItemInfo>();
        for (int i = 0; i < launcher.allApps.getAdapter().getCount(); i++) {
            grid.add((ItemInfo) launcher.allApps.getAdapter().getItem(i));
        }
        // The drawer grid holds the Work folder, notes as the one app in no folder, and a Launcher
        // item; they are compared as sets, so order does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("Work", "com.example.notes.Main", "Launcher")), new HashSet<String>(titles(grid)));

        send(new Intent("com.syrotro.launcher.ACTION_ALL_APPS"));
        View drawer = launcher.findViewById(R.id.all_apps_container);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertTrue(titles(launcher.appsModel.data.items).toString(), titles(launcher.appsModel.data.items).contains("com.example.notes.Main"));

        send(new Intent("com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", "Games")
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<ComponentName>(Arrays.asList(chess, notes))).putExtra("extra_refresh_allapps_view", true));
        FolderInfo games = launcher.findOrCreateFolder("Games");
        // The folder is stored with the all-apps container, and its second app is stored with the
        // folder's id as container at cellX 0, cellY 1: two apps in two columns put index 1 in row
        // 0, column 1.
        assertEquals(LauncherSettings.CONTAINER_ALL_APPS, cellOf(games.id)[2]);
        assertArrayEquals(new int[] { 0, 1, (int) games.id }, cellOf(games.contents.get(1).id));
        // Games now holds both apps, so none is left loose at the drawer's top level.
        assertEquals(new HashSet<String>(Arrays.asList("Work", "Games", "Launcher")), new HashSet<String>(titles(launcher.appsModel.data.items)));

        // The folder grid has 2 columns up to 4 apps, 3 up to 9, then 4: the last of 5 is at row 1, column 1.
        for (int size : new int[] { 5, 10 }) {
            ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
            for (int i = 0; i < size; i++) {
                // These components are not installed; the folder is built from the names alone.
                apps.add(cn("app" + i));
            }
            send(new Intent("com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", "Set" + size)
                    .putParcelableArrayListExtra("intent_key_apps", apps));
            FolderInfo folder = launcher.findOrCreateFolder("Set" + size);
            // Worked numbers: 5 apps in 3 columns put index 4 at row 1, column 1, stored as {1,
            // 1}; 10 apps in 4 columns put index 9 at row 2, column 1, stored as {2, 1}.
            assertArrayEquals(new int[] { size == 5 ? 1 : 2, 1 }, Arrays.copyOf(cellOf(folder.contents.get(size - 1).id), 2));
        }

        ArrayList<Object> contents = new ArrayList<Object>();
        // One content list per folder id, in the same order; the raw cast lets this list of lists
        // go in as the parcelable list extra.
        contents.add(new ArrayList<ComponentName>(Arrays.asList(notes)));
        send(new Intent("com.syrotro.launcher.ACTION_HIDE_APPS_CHANGE")
                .putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", new ArrayList<Integer>(Arrays.asList((int) games.id)))
                .putParcelableArrayListExtra("extra_hide_apps_change_folder_contents", (ArrayList) contents));
        // Games now holds only notes, as the hide-apps change gave it.
        assertEquals(1, games.contents.size());
        launcher.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
    }

    private static List<String> titles(List<ItemInfo> items) {
        List<String> titles = new ArrayList<String>();
        for (ItemInfo item : items) {
            // String.valueOf turns a null title into "null" rather than failing.
            titles.add(String.valueOf(item instanceof FolderInfo ? ((FolderInfo) item).title : ((ShortcutInfo) item).title));
        }
        return titles;
    }

    @Test
    public void settingsScreensAndStates() {
        send(new Intent("com.syrotro.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS").putExtra("extra_toucher_add_favorite_apps_strings", "com.example.notes/.Main"));
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The favorite apps string is parsed into components handed to the chooser started for a
        // result.
        assertEquals(Arrays.asList(cn("notes")), chooser.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS));

        send(new Intent("com.syrotro.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS").putExtra("extra_change_brightness_progress", 102));
        send(new Intent("com.syrotro.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS").putExtra("extra_change_brightness_progress", 51));
        // The update action sets only the window: 51 / 255 = 0.2, while the stored system
        // brightness stays at the 102 the change action wrote.
        assertEquals(0.2f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        send(new Intent("com.syrotro.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS"));
        // A change with no progress extra resets the window to -1, the value that leaves
        // brightness to the system.
        assertEquals(-1f, launcher.getWindow().getAttributes().screenBrightness, 0f);

        send(new Intent("com.syrotro.launcher.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "com.example.theme.ocean").putExtra("EXTRA_THEME_NAME", "Ocean"));
        assertEquals("Ocean", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_theme_name", null));
        send(new Intent("com.syrotro.launcher.ACTION_KIDZONE_ACTIVITY"));
        assertTrue(launcher.kidZoneActive);
        send(new Intent("com.syrotro.launcher.ACTION_KIDZONE_FINISH"));
        assertFalse(launcher.kidZoneActive);
        send(new Intent("com.syrotro.launcher.ACTION_ACTIVITY_BATTERY_SAVER"));
        Intent saver = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), saver.getComponent().getClassName());
        assertTrue((saver.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        shortcut("Store").setTextColor(0xFF000000);
        SidebarSettings.setWallpaperTint(app, 0x00FF00);
        send(new Intent("android.intent.action.WALLPAPER_CHANGED"));
        // After the wallpaper broadcast the Store label is opaque white again, despite the
        // darkened text and the green tint set just before.
        assertEquals(0xFFFFFFFF, shortcut("Store").getCurrentTextColor());

        send(new Intent("com.syrotro.launcher.ACTION_SHOW_TEACHING_VIEW"));
        ViewGroup root = (ViewGroup) launcher.launcherView;
        // The teaching view is added as the last child of launcherView, and tapping it removes it.
        View teaching = root.getChildAt(root.getChildCount() - 1);
        assertEquals(launcher.getString(R.string.teaching_text), ((TextView) teaching).getText().toString());
        teaching.performClick();
        assertNull(teaching.getParent());

        ((SlidingMenu) launcher.findViewById(R.id.sliding_menu)).open();
        send(new Intent("com.syrotro.launcher.ACTION_HIDE_LAUNCHER_VIEW"));
        // Hiding the launcher view also closes the sliding menu, whose open state is a static
        // field; a pause and resume makes the view visible again.
        assertFalse(SlidingMenu.menuOpened);
        assertEquals(View.INVISIBLE, launcher.launcherView.getVisibility());
        controller.pause().resume();
        assertEquals(View.VISIBLE, launcher.launcherView.getVisibility());
    }

    @Test
    public void toolsChooserAndGuestPassword() {
        send(new Intent("com.syrotro.launcher.ACTION_ITOPTOOL_SELECT"));
        Intent select = shadowOf(launcher).getNextStartedActivity();
        ChoseCustomItemActivity chooser = Robolectric.buildActivity(ChoseCustomItemActivity.class, select).setup().get();
        android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.chose_apps_list);
        // The chooser starts with row 5 checked; unchecking row 0 and confirming saves the
        // remaining tool ids and ends with a tools-changed broadcast.
        assertTrue(list.isItemChecked(5));
        list.setItemChecked(0, false);
        chooser.findViewById(R.id.chose_apps_ok).performClick();
        assertEquals("102;103;104;105;106", SidebarSettings.getToolIdsSetting(app));
        assertEquals(SidebarSettings.ACTION_TOOLS_CHANGED, last(shadowOf(app).getBroadcastIntents()).getAction());

        // No password yet: the screen sets one; then it asks for it.
        String[] entered = { "42", "7", "42" };
        // Trace: entry 0 opens the screen in set mode and "42" becomes the password, finishing it;
        // entry 1 opens it in enter mode and the wrong "7" keeps it open with a toast; entry 2
        // types "42" on that same screen, which then finishes with RESULT_OK.
        for (int i = 0; i < entered.length; i++) {
            if (i < 2) {
                send(new Intent("com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE"));
                org.robolectric.shadows.ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
                assertEquals(i == 0 ? UnlockPatternActivity.MODE_SET : UnlockPatternActivity.MODE_ENTER, unlock.requestCode);
                guestScreen = Robolectric.buildActivity(UnlockPatternActivity.class, unlock.intent).setup().get();
            }
            // The screen's form is the first child of the content view: child 0 is the password
            // field, child 1 the confirm button.
            ViewGroup form = (ViewGroup) ((ViewGroup) guestScreen.findViewById(android.R.id.content)).getChildAt(0);
            ((TextView) form.getChildAt(0)).setText(entered[i]);
            form.getChildAt(1).performClick();
            assertEquals(i != 1, guestScreen.isFinishing());
        }
        assertEquals("42", SidebarSettings.getGuestPassword(app));
        assertEquals(Activity.RESULT_OK, shadowOf(guestScreen).getResultCode());
        assertEquals(launcher.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appWidgets() throws Exception {
        ComponentName provider = installApp("weather", null);
        // The provider is installed and binding allowed before a new launcher is built, so that
        // launcher starts with the provider present.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        // A launcher started with the provider installed.
        controller.destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Places the widget on screen 1 at cell (0, 2) with a 4 x 2 span.
        send(new Intent("com.syrotro.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT").putExtra("extra_widget_componentname", provider)
                .putExtra("extra_widget_screen", 1L).putExtra("extra_widget_cell", new int[] { 0, 2 }).putExtra("extra_widget_span", new int[] { 4, 2 }));
        CellLayout second = launcher.workspace.getPage(1);
        LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) second.getChildAt(0).getTag();
        assertEquals(Arrays.asList(provider, 0, 2, 4, 2), Arrays.<Object>asList(widget.provider, widget.cellX, widget.cellY, widget.spanX, widget.spanY));
        // The stored row has cellX 0, cellY 2 and container -100.
        assertArrayEquals(new int[] { 0, 2, -100 }, cellOf(widget.id));
        assertTrue(launcher.widgetIds.contains(widget.appWidgetId));
        // Not binding, the launcher also gets the package's shortcut, in the first free cell.
        assertNotNull(shortcut("com.example.weather.Main"));

        String flat = provider.flattenToString();
        // Stored entries take the form component:widgetId; and the cover event removes the entry
        // for this provider and widget, leaving the other.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_GESTURE_WIDGET_CN_ID", flat + ":" + widget.appWidgetId + ";other/.W:9;").commit();
        send(new Intent("com.syrotro.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT").putExtra("extra_widget_componentname", provider));
        assertEquals("other/.W:9;", PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_GESTURE_WIDGET_CN_ID", null));
        assertFalse(launcher.widgetIds.contains(widget.appWidgetId));

    }

    @Test
    public void unreadCountsAndNewMarks() throws Exception {
        ComponentName dialer = installApp("dialer", Intent.ACTION_DIAL);
        launcher.addShortcut(dialer);
        BubbleTextView phone = shortcut("com.example.dialer.Main");
        Bitmap plain = icon(phone);
        // Three missed calls with the flag set change the dialer's icon after an unread update;
        // with the static flag cleared, an update for that app alone restores the plain icon.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_more_missed_call_count_string", "3")
                .putBoolean("pref_more_missed_call_flag", true).commit();
        send(new Intent("com.syrotro.launcher.ACTION_UPDATE_UNREAD"));
        assertFalse(plain.sameAs(icon(phone)));
        Launcher.missedCallFlag = false;
        send(new Intent("com.syrotro.launcher.ACTION_UNREAD_UPDATE_APP").putExtra("extra_app_componentname", dialer.flattenToString()));
        assertTrue(plain.sameAs(icon(phone)));

        Bitmap store = icon(shortcut("Store"));
        Bitmap picks = icon(shortcut("App picks"));
        // The home screen's start asks whether there are new themes and picks: both entries get the mark.
        Host.runStartedServices();
        assertTrue(Launcher.themeIconsEnabled && Launcher.picksIconsEnabled);
        // The marks stay while their flags are set: through a redraw of the unread counts, and on a home screen made again.
        send(new Intent("com.syrotro.launcher.ACTION_UPDATE_UNREAD"));
        assertFalse(store.sameAs(icon(shortcut("Store"))));
        launcher = controller.recreate().get();
        assertFalse(store.sameAs(icon(shortcut("Store"))));
        assertFalse(picks.sameAs(icon(shortcut("App picks"))));
        // Clearing THEME_NEW and sending the theme-icon change removes the Store mark only; the
        // picks mark keeps its own flag.
        app.getSharedPreferences("store_pref_file", 0).edit().putBoolean("THEME_NEW", false).commit();
        send(new Intent("com.syrotro.launcher.ACTION_ITOP_THEME_ICON_CHANGE"));
        assertTrue(store.sameAs(icon(shortcut("Store"))));
        assertFalse(picks.sameAs(icon(shortcut("App picks"))));
    }

    @Test
    public void desktopAdIconsShowTheAdAndItsBadgeUntilTapped() throws Exception {
        com.duapps.ad.d.b_2.INVENTORY.put(10685, Arrays.asList(new com.duapps.ad.entity.a.a_2("Word Puzzle", "A puzzle a day.", server.base() + "/icons/offer_puzzle.png")));
        // Rebuilt with the IconAdManager singleton cleared, so a fresh one is made for the new
        // launcher after the inventory was filled.
        controller.destroy();
        Host.clearStatic(IconAdManager.class, "instance");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        Host.idle();
        // Runs three seconds of main-looper time, then waits for the ad's shortcut to appear.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Host.await(() -> shortcut("Word Puzzle") != null);
        Bitmap badged = icon(shortcut("Word Puzzle"));
        // A home screen made again binds the loaded ad to its slot: its badge shows, a tap goes to the ad.
        launcher = controller.recreate().get();
        Host.await(() -> badged.sameAs(icon(shortcut("Word Puzzle"))));
        BubbleTextView slot = shortcut("Word Puzzle");
        assertTrue(badged.sameAs(icon(slot)));
        // The slot's item matches the ad key that the badge settings below use, and its database
        // row carries the ad's title.
        assertTrue(Launcher.matchesAdKey((ShortcutInfo) slot.getTag(), "fb_ad_icon_first"));
        Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, new String[] { "title" }, "_id = ?",
                new String[] { String.valueOf(((ShortcutInfo) slot.getTag()).id) }, null);
        c.moveToFirst();
        assertEquals("Word Puzzle", c.getString(0));
        c.close();

        slot.performClick();
        Host.idle();
        // A tap clears the badge: the icon changes, the badge setting for this key turns off, and
        // the click is logged.
        assertFalse(badged.sameAs(icon(slot)));
        assertFalse(SidebarSettings.shouldShowIconBadge(app, "fb_ad_icon_first"));
        assertTrue(logged("event desktop_ad_click_para {type=open_right}"));
        // The badge comes back on another day.
        SidebarSettings.setAdShownDay(app, "fb_ad_icon_first", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        assertTrue(SidebarSettings.shouldShowIconBadge(app, "fb_ad_icon_first"));
    }

    /**
     * Same helper as in PicksWidgetTest: true if any AnalyticsSession log line equals the message
     * exactly.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSession")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static Intent last(List<Intent> intents) {
        // Last intent in the list; throws on an empty list.
        return intents.get(intents.size() - 1);
    }
}
