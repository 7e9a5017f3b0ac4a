/*
 * Accessibility service that turns window and notification events into CHANGE_NOTIFICATION
 * broadcasts delivered only to this app's own package. A window change sends the package with a
 * clean-icon flag, while a notification sends its icon id, text and large bitmap. Phone-app events
 * share the phoneCallActive flag, so an active-call notification suppresses the next phone window
 * broadcast.
 */
package com.syrotro.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import com.syrotro.launcher.R;

public class NotificationAccessibilityService extends AccessibilityService {
    /**
     * Static flag set true by start and onServiceConnected and false by stop, onInterrupt and
     * onUnbind; it reflects only those calls.
     */
    public static boolean isRunning = false;
    /**
     * Set by a phone notification carrying the matching icon and cleared by the next phone window
     * change.
     */
    private boolean phoneCallActive = false;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationAccessibilityService.class);
        isRunning = true;
        context.startService(intent);
    }
    public static void stop(Context context) {
        Intent intent = new Intent(context, NotificationAccessibilityService.class);
        isRunning = false;
        context.stopService(intent);
    }
    
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
			try {
				String pkg = (String) event.getPackageName();
				// After an active-call notification, the first phone window change only clears the
				// flag and sends nothing, so that package's icon is not cleaned.
				if (pkg.equals("com.android.phone") && phoneCallActive) {
					phoneCallActive = false;
					return;
				}
				Intent intent = new Intent("com.syrotro.launcher.accessibility.CHANGE_NOTIFICATION");
				intent.putExtra("extra_notification_package", pkg);
				intent.putExtra("extra_notification_icon_clean", true);
				// Limits delivery of the broadcast to receivers inside this app.
				intent.setPackage(this.getPackageName());
				this.getApplicationContext().sendBroadcast(intent);
			} catch (Exception e) {
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			String pkg = (String) event.getPackageName();
			Parcelable data = event.getParcelableData();
			if (data instanceof Notification) {
				Notification noti = (Notification) data;
				try {
					// Phone notifications whose icon differs are dropped; a matching one marks the
					// call active and is still forwarded.
					if (pkg.equals("com.android.phone")){
						if (noti.icon == R.drawable.ic_launcher_edit_active_holo) {
							phoneCallActive = true;
						} else {
							return;
						}
					}
					Bitmap icon = noti.largeIcon;
					Intent intent = new Intent("com.syrotro.launcher.accessibility.CHANGE_NOTIFICATION");
					intent.putExtra("extra_notification_package", pkg);
					intent.putExtra("extra_notification_icon_id", noti.icon);
					intent.putExtra("extra_notification_text", event.getText().toString());
					Bundle bundle = new Bundle();
					bundle.putParcelable("extra_notification_large_bitmap", icon);
					intent.putExtra("extra_notification", bundle);
					intent.setPackage(this.getPackageName());
					this.getApplicationContext().sendBroadcast(intent);
				} catch (Exception e) {
				}
			}

		}
	}

	@Override
	public void onInterrupt() {
        isRunning = false;
	}
	
    @Override
    protected void onServiceConnected() {
        isRunning = true;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        isRunning = false;
        return super.onUnbind(intent);
    }

}
