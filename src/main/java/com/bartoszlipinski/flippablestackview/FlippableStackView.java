package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;

public class FlippableStackView extends OrientedViewPager {

	OnPageChangeListener pageChangeListener;
	StackPagerAdapter adapter;
	private boolean flippable = true;

	private OnPageChangeListener internalChangeListener = new StackPageChangeListener(this);

	public FlippableStackView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FlippableStackView(final Context context) {
		super(context);
	}

	/**
	 * Get the first position of the list
	 * 
	 * @return the first position of the list
	 */
	public final int getFirstPosition() {
		// flippable is never changed in this class, so this always returns getStackSize().
		return flippable ? adapter.getStackSize() : 0;
	}

	@Override
	public final void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Keeps every page but the current one attached off screen so the whole stack is laid out
		// at once. An empty adapter gives -1, which ViewPager raises to its default limit.
		setOffscreenPageLimit(adapter.getCount() - 1);
	}

	/**
	 * Get the last position of the list
	 * 
	 * @return the last position of the list
	 */
	public final int getLastPosition() {
		return adapter.getStackSize() - 1;
	}

	/**
	 * Set the Adapter for the underlying Stack
	 * 
	 * @param adapter
	 *            the adapter of the Stack
	 */
	public final void setStackAdapter(final PagerAdapter adapter) {
		// Throws ClassCastException unless the adapter is a StackPagerAdapter.
		this.adapter = ((StackPagerAdapter) adapter);
		this.adapter.prepare();
		this.adapter.setStackView(this);
		// prepare() and setStackView() run before the adapter is attached. This calls the parent's
		// setAdapter directly, so the offscreen limit from the override above is not set on this
		// path.
		super.setAdapter(this.adapter);
		setCurrentItem(getFirstPosition(), false);
	}
}
