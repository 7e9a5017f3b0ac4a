/*
 * A shortcut view styled for the desktop: one line of white, shadowed 12 sp text, ellipsized at
 * the end, with the icon drawn above it.
 */
package com.syrotro.launcher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.syrotro.itopwidget.ShortcutView;

/**
 * A desktop shortcut: its icon above its title.
 */
public class BubbleTextView extends ShortcutView {
	public BubbleTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(Color.WHITE);
		setShadowLayer(2f, 0f, 1f, Color.BLACK);
		setPadding(0, getResources().getDimensionPixelSize(R.dimen.apps_customize_page_indicator_margin), 0, 0);
	}

	public void bindShortcut(ShortcutInfo shortcut, IconCache iconCache) {
		// info is what the ShortcutView click launches; the tag is what CellLayout reads for cell
		// and span.
		info = shortcut;
		setTag(shortcut);
		setText(shortcut.title);
		// The icon is wrapped at its bitmap size as the top compound drawable.
		setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(shortcut.getIcon(iconCache)), null, null);
	}
}
