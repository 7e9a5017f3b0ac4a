/*
 * Shows the battery level and charging state as one line of text while the activity is in the
 * foreground. The receiver is registered in onResume and removed in onPause, so it only updates
 * the view while visible; describe turns each battery intent into the text.
 */
package com.syrotro.itopwidget.toolbox.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.syrotro.launcher.R;

/**
 * The battery saver: the battery level and whether it charges, kept up to date while shown.
 */
public class BatterySaverActivity extends Activity {
	private TextView stateText;
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stateText.setText(describe(context, intent));
		}
	};

	/** The level and charging state of a battery-changed intent, as "Charging 40%". */
	public static String describe(Context context, Intent battery) {
		// Scales the raw level to a percentage: level 40 of scale 50 gives 80. A missing level
		// gives 0; a missing scale is taken as 100.
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging, so it shows the charging text.
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		return context.getString(charging ? R.string.tool_battery_charging : R.string.tool_battery_level, level);
	}

	public static void launch(Context context) {
		// NEW_TASK lets this start from a context that is not an activity.
		context.startActivity(new Intent(context, BatterySaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateText = new TextView(this);
		stateText.setGravity(Gravity.CENTER);
		stateText.setTextSize(24);
		setContentView(stateText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The battery-changed broadcast is sticky, so the receiver gets the current state as soon
		// as it is registered and the text fills in without waiting for a change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(batteryReceiver);
	}
}
