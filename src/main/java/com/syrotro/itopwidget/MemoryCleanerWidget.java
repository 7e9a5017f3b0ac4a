package com.syrotro.itopwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.cleanupwidget.MemoryFormatter;
import com.syrotro.cleanupwidget.MemoryStats;
import com.syrotro.launcher.CustomWidgetView;
import com.syrotro.launcher.R;
import com.syrotro.launcher.font.TypefaceUtils;

public final class MemoryCleanerWidget extends CustomWidgetView {

	ProgressBar memoryProgress;
	TextView usedMemText;
	TextView freeMemText;
	Context context;
	/**
	 * Checked by the fast-clean click listener, which skips starting a cleanup while this is true.
	 */
	boolean isCleaning;

	public MemoryCleanerWidget(final Context context) {
		super(context);
		this.context = context;
		// A failure while inflating or wiring leaves any view field not yet reached null, and
		// onAttachedToWindow checks for that before each use.
		try {
			((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cleaner_widget_base, this);
			final View fastClean = this.findViewById(R.id.part_fastclean);
			this.usedMemText = (TextView) this.findViewById(R.id.used_mem);
			this.freeMemText = (TextView) this.findViewById(R.id.last_mem);
			// The custom typeface and style are applied only when one is configured.
			final Typeface typeface = TypefaceUtils.getTypeface(this.context);
			if (null != typeface) {
				final int textStyle = TypefaceUtils.getTypefaceStyle(this.context);
				this.usedMemText.setTypeface(typeface, textStyle);
				this.freeMemText.setTypeface(typeface, textStyle);
			}
			this.memoryProgress = (ProgressBar) this.findViewById(R.id.memory_progress);
			fastClean.setOnClickListener(new CleanerClickListener(this));
		} catch (Exception ex) {
		}
	}

	protected final void startCleanup() {
		new MemoryCleanTask(this).execute();
	}

	protected final void onAttachedToWindow() {
		final long totalMemory = MemoryStats.getTotalMemory();
		// Used memory is total minus available. Available memory is queried again for the free
		// label, so the two labels come from separate readings.
		final long usedSpace = totalMemory - MemoryStats.getAvailableMemory(this.context);
		final String usedSize = MemoryFormatter.formatSize(usedSpace);
		final String freeSize = MemoryFormatter.formatSize(MemoryStats.getAvailableMemory(this.context));
		if (this.usedMemText != null) {
			this.usedMemText.setText(this.context.getString(R.string.cleaner_widget_memory_used, usedSize));
		}
		if (this.freeMemText != null) {
			this.freeMemText.setText(this.context.getString(R.string.cleaner_widget_memory_free, freeSize));
		}
		if (this.memoryProgress != null) {
			// Ratio of used to total memory; for example, 3 GB used of 4 GB gives 0.75, which is
			// set as progress 75.
			final float progress = (float) usedSpace / totalMemory;
			this.memoryProgress.setProgress(Math.round(progress * 100.0f));
			final SharedPreferences sharedPreferences = this.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
			sharedPreferences.edit().putLong("RemainMemorySize", usedSpace).commit();
			sharedPreferences.edit().putFloat("progress", progress).commit();
		}
		super.onAttachedToWindow();
	}
}
