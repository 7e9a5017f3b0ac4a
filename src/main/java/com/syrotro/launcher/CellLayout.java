package com.syrotro.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the desktop: a grid of cells in which each child takes the cell and span of the
 * ItemInfo in its tag.
 */
public class CellLayout extends ViewGroup {
	static final int COLUMNS = 4;
	static final int ROWS = 5;

	public CellLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			ItemInfo info = (ItemInfo) getChildAt(i).getTag();
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / COLUMNS * info.spanX, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height / ROWS * info.spanY, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / COLUMNS;
		int cellHeight = (b - t) / ROWS;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo info = (ItemInfo) child.getTag();
			child.layout(info.cellX * cellWidth, info.cellY * cellHeight,
					info.cellX * cellWidth + child.getMeasuredWidth(), info.cellY * cellHeight + child.getMeasuredHeight());
		}
	}

	/** The first free cell, row by row, or null when the page is full. */
	int[] findVacantCell() {
		boolean[][] taken = new boolean[COLUMNS][ROWS];
		for (int i = 0; i < getChildCount(); i++) {
			ItemInfo info = (ItemInfo) getChildAt(i).getTag();
			for (int x = info.cellX; x < info.cellX + info.spanX && x < COLUMNS; x++) {
				for (int y = info.cellY; y < info.cellY + info.spanY && y < ROWS; y++) {
					taken[x][y] = true;
				}
			}
		}
		for (int y = 0; y < ROWS; y++) {
			for (int x = 0; x < COLUMNS; x++) {
				if (!taken[x][y]) {
					return new int[] { x, y };
				}
			}
		}
		return null;
	}
}
