/*
 * Runs Robolectric checks of the wallpaper chooser activity and of the transparent wallpaper
 * service that shows the camera. The chooser test registers a launcher entry after setup and then
 * clicks every grid item. It also checks the list from the static buildWallpaperList. The engine
 * test drives visibility changes and reads the camera through the service's getCamera().
 */
package com.syrotro.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.widget.GridView;
import android.widget.TextView;

import com.syrotro.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** The chooser shows four entries; each opens the wallpaper app and closes the screen. */
    @Test
    public void chooserOpensTheWallpaperApp() throws Exception {
        iTopLiveWallpaper chooser = Robolectric.setupActivity(iTopLiveWallpaper.class);
        ShadowPackageManager packages = shadowOf(chooser.getPackageManager());
        // The component is registered as MAIN/LAUNCHER only after setup, yet every click must
        // start it, so the chooser is expected to look the app up at click time.
        ComponentName main = new ComponentName("com.kk.wallpaper", "com.kk.wallpaper.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);

        GridView grid = chooser.findViewById(R.id.itop_wallpaper_grid);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each name is read from a freshly built cell, from getView with a null convertView,
            // and not from the one on screen.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.itop_wallpaper_name)).getText().toString());
            // Every item is clicked, although finishing is checked only once, after the loop.
            grid.performItemClick(null, i, i);
            assertEquals(main, shadowOf(chooser).getNextStartedActivity().getComponent());
        }
        assertEquals("[Classic, Blur, Several pictures, Parallax]", titles.toString());
        assertTrue(chooser.isFinishing());

        List<WallpaperInfo> list = iTopLiveWallpaper.buildWallpaperList();
        // There are seven entries with consecutive ids: index 0 holds 48 and index 6 holds 54.
        assertEquals(7, list.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(48 + i, list.get(i).id);
        }
    }

    /** Visible, the engine runs the camera preview on its surface; hidden, it stops and releases the camera, which another engine hidden meanwhile leaves alone. */
    @Test
    public void engineShowsTheCameraPreview() throws Exception {
        TransparentWpaperService service = Robolectric.setupService(TransparentWpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onVisibilityChanged(true);
        ShadowCamera camera = shadowOf(service.getCamera());
        assertTrue(camera.isPreviewing());
        assertSame(engine.getSurfaceHolder(), camera.getPreviewDisplay());
        // The preview is expected to be rotated by 90 degrees.
        assertEquals(90, camera.getDisplayOrientation());
        engine.onVisibilityChanged(false);
        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());

        // Showing the engine again opens a new camera, since the old one was released. The second
        // engine is hidden without ever being shown.
        engine.onVisibilityChanged(true);
        service.onCreateEngine().onVisibilityChanged(false);
        // getCamera() is read again here because it now returns the newly opened camera, not the
        // released one.
        assertTrue(shadowOf(service.getCamera()).isPreviewing());
    }
}
