package com.syrotro.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view of a picks widget slot (inflated from its layout). */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
