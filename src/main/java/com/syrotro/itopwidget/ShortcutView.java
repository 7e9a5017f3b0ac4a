package com.syrotro.itopwidget;

import android.content.Context;
import android.widget.TextView;

import com.syrotro.launcher.ShortcutInfo;

/**
 * The view of a shortcut: a tap launches the shortcut in info through the launcher, with the cell,
 * span and page of the ItemInfo in its tag.
 */
public class ShortcutView extends TextView {
	public ShortcutInfo info;

	public ShortcutView(Context context) {
		super(context);
		setOnClickListener(new ShortcutClickListener(this, context));
	}
}
