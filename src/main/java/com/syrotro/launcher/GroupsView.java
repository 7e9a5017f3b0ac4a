/*
 * Rebuilds one padded white label for each folder in the launcher's drawer items; the context must
 * be the Launcher, as refresh casts it.
 */
package com.syrotro.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip of the drawer's group names (its folders) over the all-apps grid.
 */
public class GroupsView extends LinearLayout {
	public GroupsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		removeAllViews();
		// Reads the model as it is now, so refresh must follow each load of the drawer model.
		for (ItemInfo item : ((Launcher) getContext()).appsModel.data.items) {
			if (item instanceof FolderInfo) {
				TextView name = new TextView(getContext());
				name.setText(((FolderInfo) item).title);
				name.setTextColor(Color.WHITE);
				name.setPadding(24, 16, 24, 16);
				addView(name);
			}
		}
	}
}
