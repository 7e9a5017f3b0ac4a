package com.syrotro.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The sidebar over the desktop: a swipe from the left edge slides the menu in, a tap beside it
 * (or close()) slides it out. menuOpened says whether it is open.
 */
public class SlidingMenu extends FrameLayout implements View.OnClickListener {
	public static boolean menuOpened;

	/** Told when the menu opens and closes. */
	public interface OnToggleListener {
		void onToggle(boolean opened);
	}

	private final View shade;
	private final int edgeWidth;
	private final int touchSlop;
	private View menu;
	private OnToggleListener listener;
	private float downX = -1;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		shade = new View(context);
		shade.setBackgroundColor(0x99000000);
		shade.setVisibility(GONE);
		shade.setOnClickListener(this);
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		edgeWidth = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuOpened = false;
	}

	/** The menu, as wide as width, starts closed. */
	public void setMenu(View menu, int width, OnToggleListener listener) {
		this.menu = menu;
		this.listener = listener;
		addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		menu.setTranslationX(-width);
		menu.setVisibility(INVISIBLE);
	}

	public void open() {
		if (!menuOpened) {
			menuOpened = true;
			shade.setVisibility(VISIBLE);
			menu.setVisibility(VISIBLE);
			menu.animate().translationX(0);
			listener.onToggle(true);
		}
	}

	public void close() {
		if (menuOpened) {
			menuOpened = false;
			shade.setVisibility(GONE);
			menu.animate().translationX(-menu.getLayoutParams().width).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!menuOpened) {
						menu.setVisibility(INVISIBLE);
					}
				}
			});
			listener.onToggle(false);
		}
	}

	/** A tap on the shade beside the open menu closes it. */
	@Override
	public void onClick(View v) {
		close();
	}

	/** While closed, only a touch that starts at the left edge is taken: dragged right, it opens. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (menuOpened) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX() <= edgeWidth ? event.getX() : -1;
			return downX >= 0;
		case MotionEvent.ACTION_MOVE:
			if (downX >= 0 && event.getX() - downX > touchSlop) {
				downX = -1;
				open();
			}
			return true;
		default:
			downX = -1;
			return false;
		}
	}
}
