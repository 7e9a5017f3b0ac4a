/*
 * Tests SearchBarWidget with two shadows. One shadows SearchManager, taking its global search
 * activity from a static field that open() sets. The other, used in one test only, shadows
 * PendingIntent so that getActivity returns null. The first test adds and then removes a
 * voice-search app through the shadow package manager and checks the intents each button starts
 * and the toast shown when none can answer; the second checks what the widget builds when neither
 * search is available.
 */
package com.syrotro.itopwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrotro.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The search bar: its search and voice buttons, and what it does when they are not available. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchBarWidgetTest.GlobalSearch.class)
public class SearchBarWidgetTest {
    /** The system's global search activity, which a test sets (Robolectric has none). */
    @Implements(SearchManager.class)
    public static class GlobalSearch {
        /**
         * Static because Robolectric makes the shadow instances; null stands for a system with no
         * global search activity.
         */
        static ComponentName activity;

        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return activity;
        }
    }

    /** A system that gives no pending intents. */
    @Implements(PendingIntent.class)
    public static class NoPendingIntents {
        @Implementation
        protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            return null;
        }
    }

    private Activity activity;

    private SearchBarWidget open(ComponentName globalSearch) {
        // Set before the widget is built, as the second test shows its buttons are settled at
        // construction.
        GlobalSearch.activity = globalSearch;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBarWidget bar = new SearchBarWidget(activity);
        activity.setContentView(bar);
        return bar;
    }

    @Test
    public void buttonsStartGlobalSearchAndVoiceSearch() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName voiceApp = new ComponentName("com.example.search", "com.example.search.Voice");
        packages.addActivityIfNotPresent(voiceApp);
        // Registers the app under the voice web-search action, so the voice button's intent
        // resolves to its package.
        packages.addIntentFilterForActivity(voiceApp, new IntentFilter("android.speech.action.WEB_SEARCH"));
        SearchBarWidget bar = open(new ComponentName("com.example.search", "com.example.search.Search"));

        bar.findViewById(R.id.search_widget_button_container).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.search.action.GLOBAL_SEARCH", search.getAction());
        assertEquals("com.example.search.Search", search.getComponent().getClassName());
        bar.findViewById(R.id.voice_widget_button_container).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.speech.action.WEB_SEARCH", voice.getAction());
        assertEquals("com.example.search", voice.getPackage());
        assertNull(ShadowToast.getLatestToast());

        // With no app to answer voice search, pinned or not, a toast says so.
        packages.removeActivity(voiceApp);
        // Makes startActivity fail for intents no activity matches, so the unpinned path finds
        // nothing either.
        shadowOf(activity.getApplication()).checkActivities(true);
        bar.findViewById(R.id.voice_widget_button_container).performClick();
        assertEquals("No app can do this.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = NoPendingIntents.class)
    public void withNeitherBothButtonsGoAndAToastSays() {
        SearchBarWidget bar = open(null);
        // With no global search activity and no pending intents, both button containers are left
        // out of the layout and one toast explains why.
        assertNull(bar.findViewById(R.id.search_widget_button_container));
        assertNull(bar.findViewById(R.id.voice_widget_button_container));
        assertEquals("No search or voice search app is available.", ShadowToast.getTextOfLatestToast());
    }
}
