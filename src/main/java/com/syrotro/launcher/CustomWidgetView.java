package com.syrotro.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/** The base of the launcher's own widgets, which the home screen places on its pages. */
public class CustomWidgetView extends FrameLayout {
	public CustomWidgetView(Context context) {
		super(context);
	}
}
