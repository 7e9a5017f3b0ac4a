/*
 * Shows the time as four digit images and redraws it on a timer, with the work split across helper
 * objects that hold this widget and the state it exposes. Attaching to a window registers the
 * screen-on and screen-off receiver, draws the current time at once and starts the minute-tick
 * receiver; detaching undoes all three. The ticking flag pairs each register of the tick receiver
 * with one unregister, so start and stop may be called any number of times.
 */
package com.syrotro.itopwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.syrotro.launcher.CustomWidgetView;
import com.syrotro.launcher.R;

/**
 * Home-screen clock of four digit images. It redraws each minute while its window is attached and
 * the screen is on; a tap opens the alarms.
 */
public final class ClockWidget extends CustomWidgetView {

	/**
	 * Digit images indexed by their value, so digits[7] is the image for 7.
	 */
	static int[] digits = { R.drawable.clock_digit_0, R.drawable.clock_digit_1, R.drawable.clock_digit_2,
			R.drawable.clock_digit_3, R.drawable.clock_digit_4, R.drawable.clock_digit_5, R.drawable.clock_digit_6,
			R.drawable.clock_digit_7, R.drawable.clock_digit_8, R.drawable.clock_digit_9 };
	ImageView hourTens;
	ImageView hourOnes;
	ImageView minuteTens;
	ImageView minuteOnes;
	/**
	 * Created in a field initializer, so it posts to the looper of the thread that builds the
	 * widget.
	 */
	Handler handler = new Handler();
	Runnable updateTask = new ClockUpdateTask(this);
	Intent clickIntent = new Intent("android.intent.action.SHOW_ALARMS");
	private final BroadcastReceiver tickReceiver = new ClockTickReceiver(this);
	private final BroadcastReceiver screenReceiver = new ClockScreenReceiver(this);
	private boolean ticking;

	public ClockWidget(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
		this.hourTens = (ImageView) this.findViewById(R.id.clock_hour_tens);
		this.hourOnes = (ImageView) this.findViewById(R.id.clock_hour_ones);
		this.minuteTens = (ImageView) this.findViewById(R.id.clock_minute_tens);
		this.minuteOnes = (ImageView) this.findViewById(R.id.clock_minute_ones);
		this.setOnClickListener(new ClockClickListener(this));
	}

	final Resources getDigitResources() {
		return this.getResources();
	}

	/** The next redraw, at the start of the next minute. */
	final void scheduleNextUpdate() {
		this.handler.removeCallbacks(this.updateTask);
		this.handler.postDelayed(this.updateTask, 60000L - System.currentTimeMillis() % 60000L);
	}

	final void startTicking() {
		if (!this.ticking) {
			// Registering a second time while already ticking is skipped by the flag, which also
			// keeps stopTicking from unregistering a receiver that was never registered.
			this.getContext().registerReceiver(this.tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
			this.ticking = true;
		}
	}

	/** Stops the time ticks and the scheduled redraw. */
	final void stopTicking() {
		if (this.ticking) {
			this.getContext().unregisterReceiver(this.tickReceiver);
			this.ticking = false;
		}
		// Runs even when not ticking, so a pending redraw is dropped in every case.
		this.handler.removeCallbacks(this.updateTask);
	}

	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.getContext().registerReceiver(this.screenReceiver, filter);
		// Draws the time right away instead of waiting for the first tick.
		this.updateTask.run();
		this.startTicking();
	}

	protected final void onDetachedFromWindow() {
		this.stopTicking();
		// Matches the single registration made on each attach.
		this.getContext().unregisterReceiver(this.screenReceiver);
		super.onDetachedFromWindow();
	}
}
