package com.syrotro.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A sidebar panel: told when the sidebar opens (onAttach), closes (onDetach) and when the
 * launcher ends (onDestroy).
 */
public class BaseContainer extends FrameLayout {
	public BaseContainer(Context context) {
		super(context);
	}

	public BaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onAttach() {
	}

	public void onDetach() {
	}

	public void onDestroy() {
	}
}
