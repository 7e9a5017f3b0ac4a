/*
 * Opens AdAppRecommendActivity under Robolectric with a local HTTP server behind it and checks its
 * row list, its paged top-offers header and what taps on rows and top offers start. open() sets up
 * the activity and then runs the IntentServices it started, so that offers fetched by a service
 * are in place before any check. setUp clears the AdManager singleton and the INVENTORY map, so
 * each test starts from nothing. The screen's refresh threads live on after the activity is
 * destroyed, so tearDown and one test end them through endRefreshThreads.
 */
package com.syrotro.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.Host;
import com.syrotro.launcher.R;
import com.syrotro.server.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The app-picks screen: its list, its top-offers header, and taps on rows and top offers. */
@RunWith(RobolectricTestRunner.class)
public class PicksScreenTest {
    private LocalServer server;
    private Application app;
    private ActivityController<AdAppRecommendActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
        Host.clearStatic(AdManager.class, "instance");
        com.duapps.ad.d.b_2.INVENTORY.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Destroying the activity does not end its refresh threads, so they are stopped here
            // before the server goes down.
            controller.pause().stop().destroy();
            endRefreshThreads();
        }
        server.stop();
    }

    /** Opens the screen the way its user does, with the started services run. */
    private AdAppRecommendActivity open() throws Exception {
        controller = Robolectric.buildActivity(AdAppRecommendActivity.class).setup();
        Host.runStartedServices();
        return controller.get();
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add(((OfferInfo) item).appName);
        }
        return titles;
    }

    @Test
    public void listsAdsFirstThenOffersAndPicksLeavingInstalledAppsOut() throws Exception {
        // The single stocked ad, Cleaner, is expected at the head of the list, before the offers
        // and the picks.
        com.duapps.ad.d.b_2.INVENTORY.put(10556, Arrays.asList(new com.duapps.ad.entity.a.a_2("Cleaner", "Frees space.", server.base() + "/icons/notes.png")));
        // Installing com.example.weather and giving com.example.steps a launcher activity puts
        // both on the device; the steps offer, Step Counter, is absent from the expected list.
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        weather.applicationInfo = new ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        shadowOf(app.getPackageManager()).installPackage(weather);
        ComponentName steps = new ComponentName("com.example.steps", "com.example.steps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(steps);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(steps, launcher);

        // A first open: the config is downloaded and the offers arrive while the screen shows;
        // opened again, the offers come from their cache. Each pick and offer is listed once.
        AdAppRecommendActivity activity = open();
        List<String> expected = Arrays.asList("Cleaner", "Word Puzzle", "Notes", "Music", "Photos", "Budget");
        assertEquals(expected, titles(activity.items));
        controller.pause().stop().destroy();
        activity = open();
        assertEquals(expected, titles(activity.items));
        ListView list = activity.findViewById(R.id.picks_list);
        // Position 1 is the first offer, directly after the single ad row.
        View row = activity.adapter.getView(1, null, list);
        assertEquals("Word Puzzle", ((TextView) row.findViewById(R.id.titleId)).getText().toString());
        assertEquals("A new puzzle every day.", ((TextView) row.findViewById(R.id.summaryId)).getText().toString());
        // The ad row is bound to the ad: a tap goes to the ad network, not to a link.
        activity.adapter.getView(0, null, list).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** With no server, the bundled picks show their bundled icons. */
    @Test
    public void bundledPicksShowTheirIcons() throws Exception {
        // With the server stopped before the screen opens, every fetch fails and only the bundled
        // picks remain, with Notes first.
        server.stop();
        AdAppRecommendActivity activity = open();
        assertEquals("Notes", ((OfferInfo) activity.items.get(0)).appName);
        ImageView icon = activity.adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.iconId);
        // Icons are loaded off the main thread; await gives them up to 15 s of settling.
        Host.await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void headerShowsTheOffersAndMovesOnEveryFiveSeconds() throws Exception {
        AdAppRecommendActivity activity = open();
        // The server's two offers feed the header, which gives two pager pages and two indicator
        // dots.
        assertEquals(2, activity.topItems.size());
        ViewPager pager = activity.firstPicksView.findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, activity.firstPicksView.indicatorPanel.getChildCount());
        assertSame(activity.firstPicksView, activity.headerView.getChildAt(0));

        // With every refresh stopped, focus starts it again; five seconds later the next offer shows.
        endRefreshThreads();
        // The short settle lets each ended thread's last broadcast land before the current page is
        // read.
        Host.settle(300);
        int page = pager.getCurrentItem();
        activity.onWindowFocusChanged(true);
        // After four seconds the page has not moved yet, and await then waits for the change that
        // is due at five seconds.
        Host.settle(4000);
        assertEquals(page, pager.getCurrentItem());
        Host.await(() -> pager.getCurrentItem() != page);
        // With two pages the index wraps, so page 1 moves to page 0.
        assertEquals((page + 1) % 2, pager.getCurrentItem());
    }

    @Test
    public void tappingRowsOpensTheirLinks() throws Exception {
        AdAppRecommendActivity activity = open();
        FrameLayout parent = new FrameLayout(activity);
        List<String> titles = titles(activity.items);

        // An offer row opens its track link as it is, while the Notes pick opens a market details
        // link for its package name.
        activity.adapter.getView(titles.indexOf("Word Puzzle"), null, parent).performClick();
        assertEquals(server.base() + "/offer/9001", shadowOf(app).getNextStartedActivity().getDataString());
        activity.adapter.getView(titles.indexOf("Notes"), null, parent).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());
        // The click report for offer 9001 is sent in the background, so the test waits for the
        // server to log it.
        Host.await(() -> clickReported("9001"));
        assertTrue(server.requests.toString(), clickReported("9001"));
    }

    @Test
    public void tappingATopOfferResolvesItsRedirectsToTheStore() throws Exception {
        AdAppRecommendActivity activity = open();
        ViewPager pager = activity.firstPicksView.findViewById(R.id.viewpage);
        View top = pager.getChildAt(0);
        assertEquals("Word Puzzle", ((OfferInfo) top.getTag()).appName);
        // The tap shows a progress dialog while the redirect chain of the offer's track link is
        // followed in the background.
        top.performClick();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.await(() -> !dialog.isShowing() && clickReported("9001"));
        assertFalse(dialog.isShowing());
        // The chain for 9001 ends at the market link for its package, which the activity starts,
        // and the analytics event records success.
        assertEquals("market://details?id=com.example.wordpuzzle", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("event yeah_ad_302_para {type=succ}"));
        assertTrue(clickReported("9001"));
    }

    /** A chain that ends in an error opens the link as given; the timeout and cancel stop the task. */
    @Test
    public void brokenChainTimeoutAndCancel() throws Exception {
        AdAppRecommendActivity activity = open();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        RedirectResolveTask task = new RedirectResolveTask(new Timer(), activity, dialog);
        task.execute(new String[] { server.base() + "/offer/missing" });
        Host.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(server.base() + "/offer/missing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("event yeah_ad_302_para {type=fail}"));

        dialog.show();
        RedirectResolveTask pending = new RedirectResolveTask(new Timer(), activity, dialog);
        // The timeout task runs directly here, without its timer: it cancels the pending task,
        // opens the fallback link and logs type=timeout, and the dialog is dismissed once the main
        // looper runs.
        new LoadTimeoutTask(pending, dialog, activity, server.base() + "/offer/9002").run();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertTrue(pending.isCancelled());
        assertEquals(server.base() + "/offer/9002", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("event yeah_ad_302_para {type=timeout}"));

        RedirectResolveTask cancelled = new RedirectResolveTask(new Timer(), activity, dialog);
        // onCancel is called directly, without a real dialog cancel, and must still cancel the
        // task given to the listener.
        new DialogCancelListener(new Timer(), new LoadTimeoutTask(cancelled, dialog, activity, "x"), cancelled).onCancel(dialog);
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void redirectRules() throws Exception {
        // Each case follows a chain that the server serves: 9001 ends at a market link, 9002 with
        // a user agent keeps an https store link, an HTML page leads on to a market link, and a
        // missing link gives null.
        assertEquals("market://details?id=com.example.wordpuzzle", MarketUrlResolver.resolveRedirects(server.base() + "/offer/9001", null));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.steps", MarketUrlResolver.resolveRedirects(server.base() + "/offer/9002", "agent"));
        assertEquals("market://details?id=com.example.wordpuzzle", MarketUrlResolver.resolveRedirects(server.base() + "/offer/page.html", null));
        assertNull(MarketUrlResolver.resolveRedirects(server.base() + "/offer/missing", null));
    }

    static boolean logged(String message) {
        // Analytics events are found in the log under the AnalyticsSession tag and must match the
        // whole message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSession")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** Stops every screen's refresh threads, which outlive their screens; each ends after one last broadcast. */
    private static void endRefreshThreads() throws InterruptedException {
        // Looks through every live thread, so threads left by screens destroyed earlier are ended
        // as well.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RefreshThread) {
                ((RefreshThread) thread).activity.refreshing = false;
                // The flag is cleared before the interrupt so that the woken thread leaves its
                // loop; join then waits up to 2 s for it.
                thread.interrupt();
                thread.join(2000);
            }
        }
    }

    private boolean clickReported(String offerId) {
        // Copies the request list first, because the server may add to it from another thread
        // during the scan.
        for (String request : new ArrayList<String>(server.requests)) {
            if (request.startsWith("/personal_ads/click_state.php?") && request.contains("offerid=" + offerId)) {
                return true;
            }
        }
        return false;
    }
}
