package com.syrotro.itopwidget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Greys a pick while it is touched. Returns false, so the tap still reaches the click listener.
 */
final class PicksTouchListener implements View.OnTouchListener {

	public final boolean onTouch(final View view, final MotionEvent event) {
		final ImageView image = (ImageView) view;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			image.clearColorFilter();
		}
		return false;
	}
}
