package com.syrotro.itopscreenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The screenshot tool: asks the launcher for a screenshot and shows progress until the launcher
 * says it is done (ACTION_PROGRESSBAR_DISMISS).
 */
public class iTopScreenShotActivity extends Activity {
	private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		registerReceiver(dismissReceiver, new IntentFilter("com.syrotro.itopscreenshot.ACTION_PROGRESSBAR_DISMISS"));
		sendBroadcast(new Intent("com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dismissReceiver);
	}
}
