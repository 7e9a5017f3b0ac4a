/*
 * Robolectric tests for the HTTP helpers against the local server. Requests run as tasks on the
 * ThreadPool executor, and a call whose answer lacks "success" is sent exactly once more. The URL
 * and content helpers send requests to the local server's base, encode params, and throw on a
 * non-200 answer. The first test waits on server hits with Host.settle because the work runs on
 * other threads, and it ends by checking EventTracker's log line.
 */
package com.syrotro.net;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.syrotro.Host;
import com.syrotro.launcher.util.HttpUtil;
import com.syrotro.launcher.util.UrlUtils;
import com.syrotro.server.LocalServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {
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

    /** Requests go out on the pool with their params; one without "success" is sent again once. */
    @Test
    public void requestRunsOnThePoolAndRetriesOnce() throws Exception {
        // The private static executor is read by reflection so the tasks that both calls submit
        // can be counted.
        Field field = ThreadPool.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        long tasks = pool.getTaskCount();
        Bundle params = new Bundle();
        params.putString("offerid", "7");
        HttpRequests.request(app, "http://203.0.113.10:8002/personal_ads/click_state.php", params, true);
        HttpRequests.request(app, "http://203.0.113.10:8002/personal_ads/missing", params, true);
        // Polls in 50 ms steps, at most 100 times, until three hits arrive. It then settles 300 ms
        // more so that any extra retry would break the exact count below.
        for (int i = 0; i < 100 && server.requests.size() < 3; i++) {
            Host.settle(50);
        }
        Host.settle(300);
        List<String> requests = new ArrayList<String>(server.requests);
        assertEquals(requests.toString(), 3, requests.size());
        assertEquals(1, Collections.frequency(requests, "/personal_ads/click_state.php?offerid=7"));
        assertEquals(2, Collections.frequency(requests, "/personal_ads/missing?offerid=7"));
        // Three tasks are counted, one for the succeeding call and two for the missing one, so the
        // retry is a pool task of its own.
        assertEquals(tasks + 3, pool.getTaskCount());

        EventTracker.trackEvent(app, "NAME", "T");
        // The event is logged under the AnalyticsSession tag as name followed by its params.
        assertEquals("event NAME {type=T}", ShadowLog.getLogsForTag("AnalyticsSession").get(0).msg);
    }

    /** Params are appended encoded, after '&' when the url has a query; a non-200 answer throws. */
    @Test
    public void urlAndContentRules() throws Exception {
        Bundle params = new Bundle();
        // "a b&c" encodes as a%20b%26c. The space becomes %20 rather than '+', and '&' is escaped
        // so it cannot split the params.
        params.putString("q", "a b&c");
        assertEquals(server.base() + "/x?q=a%20b%26c", UrlUtils.appendParams("http://picks.example/x", params).toString());
        // When the URL already has a query, the params follow an '&'.
        assertEquals(server.base() + "/x?p=1&q=a%20b%26c", UrlUtils.appendParams("http://picks.example/x?p=1", params).toString());
        // Null params are accepted, and the body is returned as a string.
        assertEquals("success", HttpUtil.getContent("http://picks.example/personal_ads/click_state.php", null));
        try {
            HttpUtil.getContent("http://picks.example/missing", params);
            fail();
        } catch (IOException expected) {
        }
    }
}
