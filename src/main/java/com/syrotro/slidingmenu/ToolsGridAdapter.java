package com.syrotro.slidingmenu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.itopwidget.toolbox.battery.BatterySaverActivity;
import com.syrotro.launcher.R;
import com.syrotro.launcher.setting.data.SidebarSettings;

import java.util.ArrayList;

/**
 * The tools grid: an icon and a label for each tool id (101 to 106); the battery tool shows the
 * battery level and whether it charges.
 */
final class ToolsGridAdapter extends BaseAdapter {
	/** The icons of the tools in the order of SidebarSettings.TOOL_IDS. */
	private static final int[] TOOL_ICONS = { R.drawable.tool_cleaner, R.drawable.tool_battery, R.drawable.tool_screenshot,
			R.drawable.tool_mirror, R.drawable.tool_kidzone, R.drawable.tool_guest };
	final iToptoolsContainerView container;
	private ArrayList toolIds = new ArrayList();
	/** The battery tool's label once the battery state is known. */
	private String batteryState;

	ToolsGridAdapter(iToptoolsContainerView container) {
		this.container = container;
	}

	final void setToolIds(ArrayList toolIds) {
		this.toolIds = toolIds;
	}

	/** Takes the level and charging state of a battery-changed intent and redraws. */
	final void setBattery(Intent battery) {
		if (battery != null) {
			batteryState = BatterySaverActivity.describe(container.context, battery);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return toolIds.size();
	}

	@Override
	public final Object getItem(int position) {
		return toolIds.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return ((Integer) toolIds.get(position)).intValue();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : container.inflater.inflate(R.layout.tools_grid_item, parent, false);
		ImageView icon = (ImageView) view.findViewById(R.id.tool_icon);
		TextView label = (TextView) view.findViewById(R.id.tool_label);
		int tool = SidebarSettings.TOOL_IDS.indexOf(toolIds.get(position));
		if (tool < 0) {
			icon.setImageDrawable(null);
			label.setText(null);
		} else if (toolIds.get(position).equals(102) && batteryState != null) {
			icon.setImageResource(TOOL_ICONS[tool]);
			label.setText(batteryState);
		} else {
			icon.setImageResource(TOOL_ICONS[tool]);
			label.setText(SidebarSettings.TOOL_LABELS[tool]);
		}
		return view;
	}
}
