/*
 * Robolectric tests for the config services that fetch app picks, theme, locker theme and
 * wallpaper configs from the local server, save them and their icons under storage, and announce
 * changes by broadcast. Each request call is followed by run(). run() clears the recorded
 * broadcasts, has Host run the started services, and returns the broadcast actions without their
 * package prefix, so each assertion sees exactly one round. Saved files stay on storage between
 * rounds within a test, and the same-version and retry cases depend on that.
 */
package com.syrotro.launcher.theme.store.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syrotro.Host;
import com.syrotro.launcher.theme.store.helper.NetworkHelper;
import com.syrotro.launcher.util.StorageUtil;
import com.syrotro.server.LocalServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigServicesTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> run() throws Exception {
        // Clearing first makes the list hold only what this round of services sent.
        shadowOf(app).clearBroadcastIntents();
        Host.runStartedServices();
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Strips the launcher package prefix, so a full action name reads as, for example,
            // ACTION_UPDATE_APP_PICKS.
            actions.add(intent.getAction().replace("com.syrotro.launcher.", ""));
        }
        return actions;
    }

    /**
     * A missing file also has length 0, so a file counts as saved only when it has content.
     */
    private static boolean saved(String path) {
        return new File(path).length() > 0;
    }

    /** Picks: config and icons saved with their broadcasts, then nothing at the same version, then the notify-only branch. */
    @Test
    public void picksConfig() throws Exception {
        AppPicksConfigService.requestPicks(app, false);
        // The first fetch sends an icon-change broadcast both before and after the picks update,
        // in that order.
        assertEquals("[ACTION_ITOP_PICKS_ICON_CHANGE, ACTION_UPDATE_APP_PICKS, ACTION_ITOP_PICKS_ICON_CHANGE]", run().toString());
        assertTrue(AppPicksConfigService.readConfigFile().startsWith("{\"config_version\": 2"));
        for (String pick : new String[] { "notes", "weather", "music", "photos", "budget" }) {
            assertTrue(pick, saved(AppPicksConfigService.getIconPath("com.example." + pick)));
        }
        // After a request with false, the picks are not flagged as new.
        assertFalse(AppPicksConfigService.isPicksNew(app));
        String icon = server.base() + "/icons/notes.png";
        // With the icon already saved, the false flag gives null and true gives a result. A name
        // containing "../" gives null even with true.
        assertNull(AppPicksConfigService.downloadIcon(icon, "com.example.notes", false));
        assertNotNull(AppPicksConfigService.downloadIcon(icon, "com.example.notes", true));
        assertNull(AppPicksConfigService.downloadIcon(icon, "../notes", true));

        // A second request at the same version sends nothing.
        AppPicksConfigService.requestPicks(app, false);
        assertTrue(run().isEmpty());
        assertTrue(new File(StorageUtil.getStoragePath() + "/.picks/app_picks_config").delete());
        // With the config file deleted, a request with true sends only the icon change and the
        // is-new notice and sets the new flag. It also leaves no config file, so readConfigFile
        // returns null.
        AppPicksConfigService.requestPicks(app, true);
        assertEquals("[ACTION_ITOP_PICKS_ICON_CHANGE, ACTION_APP_PICKS_IS_NEW]", run().toString());
        assertTrue(AppPicksConfigService.isPicksNew(app));
        assertNull(AppPicksConfigService.readConfigFile());
    }

    /** Themes and locker themes: config and previews saved, the theme flag set; same version with the file does nothing. */
    @Test
    public void themeAndLockerConfigs() throws Exception {
        // The first theme fetch sends one icon-change broadcast, saves both previews and sets the
        // theme-new flag; a repeat at the same version sends nothing.
        ThemeConfigService.requestThemes(app);
        assertEquals("[ACTION_ITOP_THEME_ICON_CHANGE]", run().toString());
        assertTrue(ThemeConfigService.readConfigFile().contains("com.example.theme.ocean"));
        assertTrue(saved(ThemeConfigService.getIconPath("com.example.theme.ocean")) && saved(ThemeConfigService.getIconPath("com.example.theme.forest")));
        assertTrue(ThemeConfigService.isThemeNew(app));
        ThemeConfigService.requestThemes(app);
        assertTrue(run().isEmpty());

        // The locker fetch sends no broadcast at all, yet it saves its config and preview.
        LockerThemeConfigService.requestThemes(app);
        assertTrue(run().isEmpty());
        assertTrue(LockerThemeConfigService.readConfigFile().contains("com.example.locker.stars"));
        assertTrue(saved(LockerThemeConfigService.getIconPath("com.example.locker.stars")));
        // With the preview deleted but the config still present, another request at the same
        // version does not fetch the preview again.
        assertTrue(new File(LockerThemeConfigService.getIconPath("com.example.locker.stars")).delete());
        LockerThemeConfigService.requestThemes(app);
        run();
        assertFalse(new File(LockerThemeConfigService.getIconPath("com.example.locker.stars")).exists());
    }

    /** A failed save is tried again: an empty icon file counts as none, and the version is stored last. */
    @Test
    public void failedSavesAreTriedAgain() throws Exception {
        // A URL the server has no file for gives null, and the same package then succeeds from a
        // real URL, so a failed attempt does not block a retry.
        String missing = server.base() + "/icons/missing.png";
        assertNull(ThemeConfigService.downloadIcon(missing, "com.example.theme.ocean"));
        assertNotNull(ThemeConfigService.downloadIcon(server.base() + "/icons/theme_ocean.png", "com.example.theme.ocean"));
        assertNull(AppPicksConfigService.downloadIcon(missing, "com.example.notes", false));
        assertNotNull(AppPicksConfigService.downloadIcon(server.base() + "/icons/notes.png", "com.example.notes", false));

        // The locker config cannot be written where a folder stands; an empty icon is left from before.
        File config = new File(StorageUtil.getStoragePath() + "/.theme/locker/theme_config");
        File icon = new File(LockerThemeConfigService.getIconPath("com.example.locker.stars"));
        assertTrue(config.mkdirs() && icon.getParentFile().mkdirs() && icon.createNewFile());
        // The first round runs against the blocked config path; its outcome is not asserted, only
        // that the next round recovers.
        LockerThemeConfigService.requestThemes(app);
        run();
        // With the folder replaced by an empty file, the next round writes the config and refills
        // the empty icon. This shows the failed round did not store the version.
        assertTrue(config.delete() && config.createNewFile());
        LockerThemeConfigService.requestThemes(app);
        run();
        assertTrue(LockerThemeConfigService.readConfigFile().contains("com.example.locker.stars"));
        assertTrue(saved(icon.getPath()));
    }

    /** Wallpapers: config and thumbnails saved; the same version does nothing. */
    @Test
    public void wallpaperConfig() throws Exception {
        WpaperConfigService.requestWallpapers(app);
        run();
        // The directory string is joined directly to file names, so it ends with a separator.
        String dir = NetworkHelper.getWallpaperDir();
        assertTrue(saved(dir + "wallpaper_config") && saved(dir + "sea_01.png") && saved(dir + "hills_02.png"));
        assertTrue(new File(dir + "sea_01.png").delete() && new File(dir + "wallpaper_config").delete());
        // With the config and a thumbnail deleted, a request at the same version restores neither.
        WpaperConfigService.requestWallpapers(app);
        run();
        assertFalse(new File(dir + "sea_01.png").exists() || new File(dir + "wallpaper_config").exists());
        // The total number of server hits over both rounds is fixed at four.
        assertEquals(4, server.requests.size());
    }
}
