package com.syrotro.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * The all-apps grid: the drawer's folders and apps; a tap on an app starts it, on a folder lists
 * the apps in it to start one.
 */
public class AllAppsView extends GridView {
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BubbleTextView view = new BubbleTextView(getContext());
			ItemInfo item = items.get(position);
			if (item instanceof FolderInfo) {
				bindFolder(view, (FolderInfo) item);
			} else {
				view.bindShortcut((ShortcutInfo) item, AppIconManager.getInstance().getIconCache());
			}
			return view;
		}
	};

	public AllAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	/** The items the drawer shows. */
	public void setGroups(ArrayList groups) {
		items.clear();
		items.addAll(groups);
		refresh();
	}

	/** Leaves the removed apps out and shows the added ones. */
	public void updateApps(ArrayList removed, ArrayList added) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) instanceof ShortcutInfo && removed.contains(((ShortcutInfo) items.get(i)).componentName)) {
				items.remove(i);
			}
		}
		items.addAll(added);
		refresh();
	}

	/** Shows the item at position offset pixels from the top, scrolling there or jumping. */
	public void scrollTo(int position, int offset, boolean smooth) {
		if (smooth) {
			smoothScrollToPositionFromTop(position, offset);
		} else {
			setSelectionFromTop(position, offset);
		}
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	private void bindFolder(BubbleTextView view, final FolderInfo folder) {
		view.setTag(folder);
		view.setText(folder.title);
		view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.folder_icon, 0, 0);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence[] titles = new CharSequence[folder.contents.size()];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = folder.contents.get(i).title;
				}
				new AlertDialog.Builder(getContext()).setTitle(folder.title).setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Launcher.launchShortcut(getContext(), folder.contents.get(which), null, null, 0);
					}
				}).show();
			}
		});
	}
}
