/*
 * Runs Robolectric checks of three tool screens in one application: the kid zone's app list and
 * its password-guarded exit, the screenshot screen that broadcasts a request and closes on a reply
 * broadcast, and the mirror's front-camera preview. The tests share the application field.
 * Broadcasts are observed through sent(), which looks only at the newest broadcast intent. The kid
 * zone's preferences are written before its activity is built.
 */
package com.syrotro.slidingmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.syrotro.Host;
import com.syrotro.itopscreenshot.iTopScreenShotActivity;
import com.syrotro.kidzone.KidZoneActivity;
import com.syrotro.launcher.R;
import com.syrotro.wallpaper.iTopLiveWallpaper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens the tools open: kid zone, screenshot and mirror. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the last broadcast counts, so a matching broadcast followed by any other reads as
     * false. No broadcasts at all also gives false.
     */
    private static boolean sent(Application app, String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return !intents.isEmpty() && action.equals(intents.get(intents.size() - 1).getAction());
    }

    /** An uninstalled favorite is left out. */
    @Test
    public void kidZoneOffersTheFavoritesAndAsksThePasswordToLeave() {
        // commit() writes synchronously, so both the password and the two favorites are stored
        // before setup() runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_kidzone_password", "1234")
                .putString("pref_favorite_apps", "com.example.gone/.Main;com.syrotro.launcher/com.syrotro.wallpaper.iTopLiveWallpaper").commit();
        ActivityController<KidZoneActivity> controller = Robolectric.buildActivity(KidZoneActivity.class).setup();
        KidZoneActivity kidZone = controller.get();
        // The list is found as the first child of the content frame, so this relies on a ListView
        // being the activity's root content view.
        ListView list = (ListView) ((android.view.ViewGroup) kidZone.findViewById(android.R.id.content)).getChildAt(0);
        // Of the two stored favorites, only the launcher's own wallpaper entry remains, which
        // gives 1.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(iTopLiveWallpaper.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A wrong password comes first, then the right one. The toast checked afterwards stays the
        // wrong-password one, so the correct entry is expected to show no later toast.
        for (String password : new String[] { "0000", "1234" }) {
            kidZone.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle();
        }
        assertEquals(kidZone.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(kidZone.isFinishing());
        // The finish broadcast is expected from destroy and must be the last one sent.
        controller.destroy();
        assertTrue(sent(app, "com.syrotro.launcher.ACTION_KIDZONE_FINISH"));
    }

    @Test
    public void screenshotToolAsksTheLauncherAndWaits() {
        // setup() alone must send the request broadcast, and the screen must stay open until the
        // dismiss broadcast arrives.
        iTopScreenShotActivity screen = Robolectric.buildActivity(iTopScreenShotActivity.class).setup().get();
        assertTrue(sent(app, "com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
        assertFalse(screen.isFinishing());
        app.sendBroadcast(new Intent("com.syrotro.itopscreenshot.ACTION_PROGRESSBAR_DISMISS"));
        Host.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mirrorShowsTheFrontCameraOrSaysItCannot() {
        iToptoolsMirrorActivity mirror = Robolectric.buildActivity(iToptoolsMirrorActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) mirror.findViewById(R.id.itoptools_mirror_surfaceview);
        // The callback is called by hand to run the camera start path. With no camera info
        // registered, the expected result is the unsupported toast.
        mirror.surfaceCreated(surface.getHolder());
        assertEquals(mirror.getString(R.string.unsupport), ShadowToast.getTextOfLatestToast());

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is registered as front-facing, and a new activity is built because the first
        // one gave up.
        ShadowCamera.addCameraInfo(0, info);
        mirror = Robolectric.buildActivity(iToptoolsMirrorActivity.class).setup().get();
        SurfaceView front = (SurfaceView) mirror.findViewById(R.id.itoptools_mirror_surfaceview);
        mirror.surfaceCreated(front.getHolder());
        // The private field "camera" is read by reflection, so renaming it breaks this test.
        Camera camera = ReflectionHelpers.getField(mirror, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(front.getHolder(), shadowOf(camera).getPreviewDisplay());
    }
}
