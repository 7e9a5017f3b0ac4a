/*
 * Drives the accessibility service with built events and checks the broadcasts it sends. Window
 * and notification changes become intents limited to the app's own package that carry the source
 * package, icon id, text and large bitmap. Notifications from the phone package are also filtered
 * by their icon, and a matching one makes the service drop one later phone window change. send
 * counts the broadcasts before each event, so each check looks only at the intent that this event
 * produced.
 */
package com.syrotro.accessibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.accessibility.AccessibilityEvent;

import com.syrotro.launcher.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessibilityServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);

    /**
     * Returns the first broadcast that the event caused, or null when the service sent none; the
     * size comparison works because the shadow keeps every broadcast of the test in the order
     * sent.
     */
    private Intent send(int type, String pkg, Notification notification) {
        AccessibilityEvent event = new AccessibilityEvent(type);
        event.setPackageName(pkg);
        event.setParcelableData(notification);
        // The event's text list comes back in the text extra as its string form, so this one entry
        // is expected as "[Hi]".
        event.getText().add("Hi");
        int before = shadowOf(app).getBroadcastIntents().size();
        service.onAccessibilityEvent(event);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.size() == before ? null : sent.get(before);
    }

    private static Notification notification(int icon) {
        Notification notification = new Notification();
        notification.icon = icon;
        notification.largeIcon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        return notification;
    }

    /** Window and notification changes go to the app's own package with their extras. */
    @Test
    public void forwardsWindowAndNotificationChanges() {
        Intent window = send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.mail", null);
        assertEquals("com.syrotro.launcher.accessibility.CHANGE_NOTIFICATION", window.getAction());
        assertEquals(app.getPackageName(), window.getPackage());
        assertEquals("com.example.mail", window.getStringExtra("extra_notification_package"));
        // The default of false means the extra must be both present and true for a window change
        // that has no notification.
        assertTrue(window.getBooleanExtra("extra_notification_icon_clean", false));

        Notification mail = notification(7);
        Intent change = send(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, "com.example.mail", mail);
        assertEquals(app.getPackageName(), change.getPackage());
        assertEquals("com.example.mail", change.getStringExtra("extra_notification_package"));
        assertEquals(7, change.getIntExtra("extra_notification_icon_id", 0));
        assertEquals("[Hi]", change.getStringExtra("extra_notification_text"));
        assertSame(mail.largeIcon, change.getBundleExtra("extra_notification").getParcelable("extra_notification_large_bitmap"));
    }

    /** A phone notification needs the matching icon, and then the next phone window change is skipped once. */
    @Test
    public void phoneNotificationsAndTheSkippedWindowChange() {
        String phone = "com.android.phone";
        // Icon 7 is not the phone icon the service looks for, so this notification is dropped, and
        // the window change after it is still sent.
        assertNull(send(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, phone, notification(7)));
        assertNotNull(send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, phone, null));
        assertNotNull(send(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, phone, notification(R.drawable.ic_launcher_edit_active_holo)));
        // After a matching phone notification, one phone window change is swallowed; the next one
        // goes out again.
        assertNull(send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, phone, null));
        assertNotNull(send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, phone, null));
    }
}
