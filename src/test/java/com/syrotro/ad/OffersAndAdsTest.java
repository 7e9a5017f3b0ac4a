/*
 * Tests the offer service and three ad managers against a local HTTP server that Host starts and
 * points HttpUtil at. setUp clears each manager's singleton and both INVENTORY maps, so every test
 * builds fresh managers over empty stock. Tests then fill an INVENTORY before asking a manager for
 * ads and read what was announced through broadcasts(). Background work such as icon downloads and
 * click reports is waited for with Host.settle in bounded loops.
 */
package com.syrotro.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.duapps.ad.entity.a.a_2;
import com.facebook.ads.aa;
import com.facebook.ads.l;
import com.syrotro.Host;
import com.syrotro.launcher.util.HttpUtil;
import com.syrotro.server.LocalServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffersAndAdsTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
        // getInstance keeps its instance in a static field; without clearing it, one test's
        // manager and its load states would carry into the next test.
        Host.clearStatic(IconAdManager.class, "instance");
        Host.clearStatic(FacebookAdManager.class, "instance");
        Host.clearStatic(ShuffleAdManager.class, "instance");
        com.duapps.ad.d.b_2.INVENTORY.clear();
        aa.INVENTORY.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The actions of every intent the app has broadcast so far in this test, in the order sent.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The offer service fetches, saves and announces the offers; a click is reported. */
    @Test
    public void offerServiceSavesOffersAndReportsClicks() throws Exception {
        assertTrue(MobiOfferService.isOfferCacheStale(app));
        MobiOfferService.startOfferService(app);
        Host.runStartedServices();

        // The server's first logged request is the offer fetch; its query must carry an aid and
        // the application name.
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/personal_ads/get_offer.php?") && request.contains("aid=") && request.contains("application=itop_launcher"));
        assertTrue(broadcasts().contains("com.syrotro.launcher.MOBI_OFFER_UPDATE_ACTION"));
        List offers = MobiOfferService.loadOffers(app);
        OfferInfo puzzle = (OfferInfo) offers.get(0), steps = (OfferInfo) offers.get(1);
        assertEquals(Arrays.asList(9001, 6, "Word Puzzle", "com.example.wordpuzzle", server.base() + "/offer/9001", server.base() + "/icons/offer_puzzle.png"),
                Arrays.asList(puzzle.offerId, puzzle.platform, puzzle.appName, puzzle.packageName, puzzle.trackLink, puzzle.iconUrl));
        assertEquals(Arrays.asList(9002, 6, "Step Counter", "Counts every step you take."), Arrays.asList(steps.offerId, steps.platform, steps.appName, steps.description));
        assertFalse(MobiOfferService.isOfferCacheStale(app));
        // Moving save_time back by 31 minutes makes the cache stale again, so the freshness limit
        // is at most 31 minutes.
        app.getSharedPreferences("mobi_offer_shareperence_name", 0).edit().putLong("save_time", System.currentTimeMillis() - 31 * 60000L).commit();
        assertTrue(MobiOfferService.isOfferCacheStale(app));

        MobiOfferService.reportClick(puzzle, app);
        // The click report is sent off the test thread, so this waits through up to 60 settles of
        // 50 ms for a second request to reach the server.
        for (int i = 0; i < 60 && server.requests.size() < 2; i++) {
            Host.settle(50);
        }
        assertTrue(server.requests.get(1).startsWith("/personal_ads/click_state.php?") && server.requests.get(1).contains("offerid=9001"));
    }

    /** An answer other than the offers saves nothing and announces nothing. */
    @Test
    public void offerServiceErrorSavesNothing() throws Exception {
        // A second server built over the src directory answers the fetch with something other than
        // the offer list; the single request must leave the cache stale and send no broadcast.
        LocalServer empty = new LocalServer(new File("src"));
        System.setProperty(HttpUtil.SERVER_SETTING, empty.base());
        MobiOfferService.startOfferService(app);
        Host.runStartedServices();
        empty.stop();
        assertEquals(1, empty.requests.size());
        assertTrue(MobiOfferService.isOfferCacheStale(app));
        assertTrue(broadcasts().isEmpty());
    }

    /** Desktop icon ads by slot label, with the load broadcast and a new load when none are left. */
    @Test
    public void iconAdsBySlot() throws Exception {
        a_2 first = new a_2("First", "", server.base() + "/icons/notes.png");
        // Two stocked entries fill the first and second icon slots, so the third and fourth slot
        // labels find nothing and return null.
        com.duapps.ad.d.b_2.INVENTORY.put(10685, Arrays.asList(first, new a_2("Second", "", "")));
        IconAdManager manager = IconAdManager.getInstance(app);
        assertTrue(broadcasts().contains("com.syrotro.launcher.UPDATE_DESKTOP_FB_ICON_ACTION"));

        AdItem item = manager.getIconAd(app, "fb_ad_icon_first", true);
        assertSame(first, item.duAd);
        assertEquals("First", item.title);
        assertEquals("Second", manager.getIconAd(app, "fb_ad_icon_second", false).title);
        assertNull(manager.getIconAd(app, "fb_ad_icon_third", false));
        assertNull(manager.getIconAd(app, "fb_ad_icon_fourth", false));
        // The icon is downloaded from the server's notes.png in the background; up to 60 settles
        // of 50 ms are allowed for it.
        for (int i = 0; i < 60 && item.icon == null; i++) {
            Host.settle(50);
        }
        assertNotNull(item.icon);

        // Clearing nativeAds leaves the manager with no ads, so the next request loads from the
        // refilled INVENTORY; the next two assertions fix what each slot gets from a list that
        // repeats an entry.
        manager.nativeAds.clear();
        com.duapps.ad.d.b_2.INVENTORY.put(10685, Arrays.asList(first, first, new a_2("Third", "", "")));
        assertNull(manager.getIconAd(app, "fb_ad_icon_first", false));
        assertEquals("Third", manager.getIconAd(app, "fb_ad_icon_third", false).title);
    }

    /** Cached native ads: a failed load is retried, at most two ads, the 5-minute reset and 2-hour reload. */
    @Test
    public void facebookAdsLoadStateResetAndReload() throws Exception {
        assertTrue(FacebookAdManager.getCachedAds(app).isEmpty());
        FacebookAdManager manager = FacebookAdManager.getInstance(app);
        // Nothing is stocked yet, so building the manager ends its drawer load as FAILED.
        assertEquals(LoadState.FAILED, manager.drawerState);
        l a = new l("A", server.base() + "/icons/notes.png");
        aa.INVENTORY.put("YOUR_FACEBOOK_PLACEMENT_ID", Arrays.asList(a, new l("B", ""), new l("C", "")));
        // This call retries the failed load and fills the cache, yet still returns an empty list;
        // the call after it sees the ads.
        assertTrue(FacebookAdManager.getCachedAds(app).isEmpty());
        assertEquals(LoadState.LOADED, manager.drawerState);
        ArrayList<AdItem> ads = FacebookAdManager.getCachedAds(app);
        assertEquals(2, ads.size());
        assertEquals("B", ads.get(1).title);
        assertSame(a, ads.get(0).facebookAd);
        assertEquals(0, ads.get(0).type);

        manager.pickState = LoadState.LOADING;
        manager.topState = LoadState.LOADING;
        // The reset fires after five minutes of main-looper time: pickState is still LOADING at
        // four minutes and NONE at five, while topState keeps LOADING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(LoadState.LOADING, manager.pickState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(LoadState.NONE, manager.pickState);
        assertEquals(LoadState.LOADING, manager.topState);
        manager.pickState = LoadState.LOADED;
        new LoadHandler(manager).handleMessage(Message.obtain(null, 1000));
        assertEquals(LoadState.LOADED, manager.pickState);

        // Running the refresh task by hand sets drawerState to NONE at once; the reload and its
        // broadcast run on the main looper, so Host.idle comes before the checks.
        manager.refreshTask.run();
        assertEquals(LoadState.NONE, manager.drawerState);
        Host.idle();
        assertTrue(broadcasts().contains("com.syrotro.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION"));
        assertEquals(LoadState.LOADED, manager.drawerState);
        manager.refreshTimer.cancel();
    }

    /** The shuffle manager's reset message and update time, and the placements handed to the network. */
    @Test
    public void shuffleResetAndAdConfig() throws Exception {
        ShuffleAdManager shuffle = ShuffleAdManager.getInstance(app);
        assertEquals(-1, ShuffleAdManager.getLastUpdateTime(app));
        shuffle.shuffleState = AdLoadState.LOADING;
        new AdLoadHandler(shuffle).handleMessage(Message.obtain(null, 1001));
        assertEquals(AdLoadState.NONE, shuffle.shuffleState);

        AdConfig.init(app);
        // AdConfig.init leaves the placements in a static field as a JSON string, which is parsed
        // here to read the pid of the first native entry and the first list entry.
        JSONObject placements = new JSONObject(com.duapps.ad.base.a_2.placements);
        assertEquals(10555, placements.getJSONArray("native").getJSONObject(0).getInt("pid"));
        assertEquals(10556, placements.getJSONArray("list").getJSONObject(0).getInt("pid"));
    }
}
