/*
 * Robolectric tests for the sliding sidebar on the home-screen activity. setUp sets the
 * terms_accepted flag and stores two favorite components joined by ';' before building the
 * activity. panel() reaches the pager's views through its adapter, and swipeFromEdge() sends a
 * down, move and up drag starting two pixels from the left edge. The static SlidingMenu.menuOpened
 * flag is read as the open state. Most tests open the menu this way first, then drive the
 * favorites panel or the tools panel and check the activity or broadcast they start.
 */
package com.syrotro.slidingmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.Host;
import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.itopwidget.toolbox.battery.BatterySaverActivity;
import com.syrotro.kidzone.KidZoneActivity;
import com.syrotro.launcher.ChoseAppsActivity;
import com.syrotro.launcher.Launcher;
import com.syrotro.launcher.R;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.slidingmenu.lib.SlidingMenu;
import com.syrotro.wallpaper.iTopLiveWallpaper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The sidebar: opening and closing, the favorite apps, the tools and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTest {
    /**
     * Flattened package/class names, in the form ComponentName.unflattenFromString parses.
     */
    private static final String PICKS = "com.syrotro.launcher/com.syrotro.ad.AdAppRecommendActivity";
    private static final String WALLPAPER = "com.syrotro.launcher/com.syrotro.wallpaper.iTopLiveWallpaper";
    private Application app;
    private Launcher launcher;
    private SlidingMenu menu;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("terms_accepted", true)
                .putString("pref_favorite_apps", PICKS + ";" + WALLPAPER).commit();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        menu = (SlidingMenu) launcher.findViewById(R.id.sliding_menu);
    }

    private View panel(int index) {
        // Child 1 of the menu is the pager; in its adapter's views list, index 0 is the favorites
        // panel and index 1 is the tools panel.
        return (View) ((ViewPagerAdapter) ((ViewPager) menu.getChildAt(1)).getAdapter()).views.get(index);
    }

    private void swipeFromEdge() {
        long t = SystemClock.uptimeMillis();
        View root = launcher.getWindow().getDecorView();
        // Down at x=2, move to x=90, up at x=90 over 90 ms: a rightward drag from the very edge.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 90, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 90, 300, 0));
    }

    @Test
    public void opensFromTheLeftEdgeAndCloses() {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A drag of the same length that starts at x=200 must not open the menu, so only a start
        // at the edge counts.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 290, 300, 0));
        assertFalse(SlidingMenu.menuOpened);
        swipeFromEdge();
        assertTrue(SlidingMenu.menuOpened);
        // A BatteryReceiver is registered only while the menu is open; closing it by clicking
        // child 0 unregisters the receiver.
        assertTrue(receiverRegistered(BatteryReceiver.class));
        menu.getChildAt(0).performClick();
        assertFalse(SlidingMenu.menuOpened);
        assertFalse(receiverRegistered(BatteryReceiver.class));
        swipeFromEdge();
        // Back also closes an open menu.
        launcher.onBackPressed();
        assertFalse(SlidingMenu.menuOpened);
    }

    /**
     * Checks every receiver registered on the application for an instance of the given type.
     */
    private boolean receiverRegistered(Class<?> type) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void favoritesLaunchAndTheAddSlotChoosesApps() {
        swipeFromEdge();
        View favorites = panel(0);
        // Slot 1 holds the first favorite; clicking it starts that activity, and after Host.idle
        // the menu is closed.
        favorites.findViewById(R.id.favorite_app_layout1).performClick();
        assertEquals(AdAppRecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Host.idle();
        assertFalse(SlidingMenu.menuOpened);

        // With two favorites, slot 3 is the add slot. It starts the chooser for a result and
        // passes the current favorites in their stored order.
        favorites.findViewById(R.id.favorite_app_layout3).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(Arrays.asList(ComponentName.unflattenFromString(PICKS), ComponentName.unflattenFromString(WALLPAPER)),
                chooser.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS));

        ArrayList<ComponentName> chosen = new ArrayList<ComponentName>(Arrays.asList(ComponentName.unflattenFromString(WALLPAPER)));
        // Returning one chosen app rewrites the setting to that single name and refreshes the
        // panel. Slot 1 then launches it, slot 2 becomes the add slot and slot 3 is no longer
        // clickable.
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS, chosen));
        assertEquals(WALLPAPER, SidebarSettings.getFavoriteApps(app));
        favorites.findViewById(R.id.favorite_app_layout1).performClick();
        assertEquals(iTopLiveWallpaper.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favorites.findViewById(R.id.favorite_app_layout2).isClickable());
        assertFalse(favorites.findViewById(R.id.favorite_app_layout3).isClickable());
    }

    @Test
    public void chooserReturnsTheCheckedApps() {
        // The chooser checks the apps passed in, uses the title extra as its title, and on OK
        // returns the checked components.
        ComponentName home = new ComponentName(app, Launcher.class);
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, new Intent()
                .putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS, new ArrayList<ComponentName>(Arrays.asList(home)))
                .putExtra("extra_chose_apps_title", "Favorite apps")).setup().get();
        assertEquals("Favorite apps", chooser.getTitle().toString());
        ListView list = (ListView) chooser.findViewById(R.id.chose_apps_list);
        assertTrue(list.isItemChecked(0));
        chooser.findViewById(R.id.chose_apps_ok).performClick();
        assertEquals(Arrays.asList(home), shadowOf(chooser).getResultIntent().getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS));
    }

    /** Apps fill the slots in order, the add slot follows them, the second row shows past four. */
    @Test
    public void slotsForZeroFourFiveAndNineApps() {
        // For n apps, slots 1 to n launch apps and slot n+1 is the add slot, so slots up to n+1
        // are clickable: with 4 apps slots 1 to 5, with 9 apps all ten.
        for (int count : new int[] { 0, 4, 5, 9 }) {
            ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
            for (int i = 0; i < count; i++) {
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new ActivityInfo();
                info.activityInfo.packageName = "com.example.app" + i;
                info.activityInfo.name = "com.example.app" + i + ".Main";
                apps.add(info);
            }
            FavoriteAppsView view = new FavoriteAppsView(launcher, apps, "", new Handler());
            for (int slot = 1; slot <= 10; slot++) {
                // Slot ids are looked up by name, favorite_app_layout1 to favorite_app_layout10.
                View layout = view.findViewById(launcher.getResources().getIdentifier("favorite_app_layout" + slot, "id", launcher.getPackageName()));
                assertEquals(count + " apps, slot " + slot, slot <= count + 1, layout.isClickable());
            }
            // The second row shows only past four apps, so it is visible for 5 and 9 and gone for
            // 0 and 4.
            assertEquals(count > 4 ? View.VISIBLE : View.GONE, view.findViewById(R.id.favorite_app_second_row).getVisibility());
            // The add slot opens the chooser for every count; with 0 apps it is slot 1.
            view.findViewById(launcher.getResources().getIdentifier("favorite_app_layout" + (count + 1), "id", launcher.getPackageName())).performClick();
            assertEquals(ChoseAppsActivity.class.getName(), shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void toolsGridFollowsItsSettingAndTheBattery() {
        swipeFromEdge();
        iToptoolsContainerView tools = (iToptoolsContainerView) panel(1);
        // By default the grid has tools 101 to 106 and its full gridHeight.
        assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106), tools.toolIds);
        assertEquals(tools.gridHeight, tools.gridView.getLayoutParams().height);
        // The setting "102;104" leaves two tools, and the grid shrinks to half its six-tool
        // height.
        SidebarSettings.setToolIdsSetting(app, "102;104");
        Host.idle();
        assertEquals(Arrays.asList(102, 104), tools.toolIds);
        assertEquals(tools.gridHeight / 2, tools.gridView.getLayoutParams().height);

        // A sticky broadcast at level 40 of 100 while charging labels the first tool "Charging
        // 40%". Because it is sticky, the saver activity built afterwards shows the same text.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Host.idle();
        View battery = tools.adapter.getView(0, null, tools.gridView);
        assertEquals("Charging 40%", ((TextView) battery.findViewById(R.id.tool_label)).getText().toString());
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        assertEquals("Charging 40%", ((TextView) ((android.view.ViewGroup) saver.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // The settings icon sends the tool-select broadcast.
        tools.findViewById(R.id.setting_img).performClick();
        assertEquals("com.syrotro.launcher.ACTION_ITOPTOOL_SELECT", last(shadowOf(app).getBroadcastIntents()).getAction());
    }

    private static Intent last(java.util.List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    @Test
    public void eachToolOpensWhatItsBranchSays() {
        iToptoolsContainerView tools = (iToptoolsContainerView) panel(1);
        // Expected targets for positions 0 to 4, matched as substrings of the started intent's
        // URI. Null marks the camera tool, which without a front camera shows a toast instead.
        String[] opened = { "market://details?id=com.syrotro.cleaner", BatterySaverActivity.class.getName(),
                "com.syrotro.itopscreenshot.iTopScreenShotActivity", null, KidZoneActivity.class.getName() };
        for (int position = 0; position < opened.length; position++) {
            // Each tool closes the sidebar, so it opens again for the next.
            swipeFromEdge();
            tools.onItemClick(tools.gridView, null, position, 0);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (opened[position] == null) {
                assertEquals(launcher.getString(R.string.no_front_camera), ShadowToast.getTextOfLatestToast());
            } else {
                assertTrue(intent.toUri(0), intent.toUri(0).contains(opened[position]));
            }
            // Drains the remaining started activities so the next position reads only its own.
            Host.idle();
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
        }
        swipeFromEdge();
        // Position 5 sends the guest-mode unlock broadcast instead of starting an activity.
        tools.onItemClick(tools.gridView, null, 5, 0);
        assertEquals("com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE", last(shadowOf(app).getBroadcastIntents()).getAction());
        // Registering a front camera makes position 3 start the mirror activity by action instead
        // of showing the toast.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Host.idle();
        swipeFromEdge();
        tools.onItemClick(tools.gridView, null, 3, 0);
        assertEquals("com.syrotro.slidingmenu.iToptoolsMirrorActivity", shadowOf(app).getNextStartedActivity().getAction());
    }
}
