package com.syrotro.itopwidget;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrotro.launcher.CustomWidgetView;
import com.syrotro.launcher.R;

public final class SearchBarWidget extends CustomWidgetView {

	private View searchButtonContainer;
	private View voiceButtonContainer;
	Context context;

	public SearchBarWidget(final Context context) {
		super(context);
		this.context = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_bar_layout_widget, this);
		// The qsb background is set only if the layout contains that view.
		final View qsb = this.findViewById(R.id.search_widget_qsb);
		if (qsb != null) {
			qsb.setBackgroundResource(R.drawable.bg_qsb_l);
		}
		boolean hasSearch = true;
		boolean hasVoice = true;
		this.searchButtonContainer = this.findViewById(R.id.search_widget_button_container);
		// The pending intent is built only to test availability; the click listener builds its own
		// intent.
		if (getSearchPendingIntent(context) != null) {
			this.searchButtonContainer.setOnClickListener(new SearchButtonClickListener(this));
			final ImageView buttonImage = (ImageView) this.searchButtonContainer.findViewById(R.id.search_widget_button);
			if (buttonImage != null) {
				// The padding comes from a dimension resource and is applied equally on all four
				// sides.
				final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_search_widget_bart_padding);
				buttonImage.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
				buttonImage.setImageResource(R.drawable.ic_qsb_l_search);
				View searchImgBg = this.searchButtonContainer.findViewById(R.id.search_widget_img_bg);
				if (searchImgBg != null) {
					searchImgBg.setBackgroundResource(R.drawable.pick_down_button);
				}
			}
		} else {
			// removeView takes the container out of this widget when the global search intent
			// cannot be turned into a pending intent.
			this.removeView(this.searchButtonContainer);
			hasSearch = false;
		}
		this.voiceButtonContainer = this.findViewById(R.id.voice_widget_button_container);
		// The voice pending intent is null when no activity answers the speech web search action,
		// pinned or not.
		if (getVoiceSearchPendingIntent(context) != null) {
			this.voiceButtonContainer.setOnClickListener(new VoiceButtonClickListener(this));
			final ImageView buttonImage = (ImageView) this.voiceButtonContainer.findViewById(R.id.voice_widget_button);
			if (buttonImage != null) {
				buttonImage.setImageResource(R.drawable.ic_qsb_l_mic_hollow);
				View voiceImgBg = this.voiceButtonContainer.findViewById(R.id.voice_widget_img_bg);
				if (voiceImgBg != null) {
					voiceImgBg.setBackgroundResource(R.drawable.pick_down_button);
				}
			}
		} else {
			this.removeView(this.voiceButtonContainer);
			hasVoice = false;
		}
		if (!hasSearch && !hasVoice) {
			Toast.makeText(this.context, R.string.itop_search_widget_no_search_and_voice, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the device has no global search activity.
	 */
	public static Intent getSearchIntent(final Context context) {
		return buildGlobalSearchIntent(context);
	}

	private boolean startIntent(final Intent intent, final Object tag) {
		boolean started = false;
		// Adds NEW_TASK to the caller's intent before starting it; true is returned only when
		// startActivity returns normally.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.context.startActivity(intent);
			started = true;
		} catch (SecurityException e) {
			Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. " + "tag=" + tag + " intent=" + intent, e);
		} catch (NullPointerException e2) {
			e2.printStackTrace();
		}
		return started;
	}

	/**
	 * Pins the intent to the global search activity's package when one exists. If no activity
	 * answers it, it retries with an unpinned intent, and gives null when none answers that.
	 */
	private static PendingIntent getVoiceSearchPendingIntent(final Context context) {
		PendingIntent pendingIntent;
		try {
			final ComponentName globalSearchActivity = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
			final Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (globalSearchActivity != null) {
				intent.setPackage(globalSearchActivity.getPackageName());
			}
			// A pinned intent that nothing resolves is routed to the catch below, which retries
			// without a package.
			if (context.getPackageManager().resolveActivity(intent, 0) == null) {
				throw new ActivityNotFoundException();
			}
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		} catch (ActivityNotFoundException ex) {
			final Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pendingIntent = context.getPackageManager().resolveActivity(intent, 0) == null ? null : PendingIntent.getActivity(context, 0, intent, 0);
		}
		return pendingIntent;
	}

	/**
	 * Wraps startIntent so that an ActivityNotFoundException, or any other failed start, ends in a
	 * toast and a false result.
	 */
	private boolean startVoiceIntent(final Intent intent, final Object tag) {
		boolean started = false;
		try {
			started = this.startIntent(intent, tag);
		} catch (ActivityNotFoundException ex) {
		}
		if (!started) {
			Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
		return started;
	}

	private static PendingIntent getSearchPendingIntent(final Context context) {
		PendingIntent pendingIntent;
		try {
			// Any exception while building the pending intent yields null, and the constructor
			// then removes the search button.
			pendingIntent = PendingIntent.getActivity(context, 0, buildGlobalSearchIntent(context), 0);
		} catch (Exception ex) {
			pendingIntent = null;
		}
		return pendingIntent;
	}

	private static Intent buildGlobalSearchIntent(final Context context) {
		// Targets the exact global search component and passes this package name as the source
		// inside an app_data bundle.
		final ComponentName globalSearchActivity = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
		if (globalSearchActivity == null) {
			return null;
		}
		final Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(globalSearchActivity);
		final Bundle extras = new Bundle();
		// The bundle is newly created, so the source key is always added.
		if (!extras.containsKey("source")) {
			extras.putString("source", context.getPackageName());
		}
		intent.putExtra("app_data", extras);
		return intent;
	}

	public final void launchVoiceSearch() {
		try {
			// Tries the speech web search pinned to the global search package first. If starting
			// it throws ActivityNotFoundException, it retries unpinned through startVoiceIntent,
			// which shows a toast on failure.
			final ComponentName globalSearchActivity = ((SearchManager) this.context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
			final Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (globalSearchActivity != null) {
				intent.setPackage(globalSearchActivity.getPackageName());
			}
			this.startIntent(intent, "onClickVoiceButton");
		} catch (ActivityNotFoundException ex) {
			final Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startVoiceIntent(intent, "onClickVoiceButton");
		}
	}
}
