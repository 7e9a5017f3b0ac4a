/*
 * Lists every sidebar tool as a multiple-choice row, taking each label from TOOL_LABELS, and
 * checks the rows whose ids appear in the string list passed to start. OK joins the ids of the
 * checked rows with ';', in list order, stores them as the tools setting and finishes. Rows are
 * matched to ids only by position, so TOOL_LABELS and TOOL_IDS must keep the same order and
 * length.
 */
package com.syrotro.launcher.hide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrotro.launcher.R;
import com.syrotro.launcher.setting.data.SidebarSettings;

import java.util.ArrayList;

/**
 * Chooses the sidebar's tools: each tool with a check box, the current ones checked; OK stores
 * the tools setting.
 */
public class ChoseCustomItemActivity extends Activity implements View.OnClickListener {
	private static final String EXTRA_ITEMS = "extra_chose_items";
	private static final String EXTRA_TITLE = "extra_chose_items_title";
	private ListView list;

	public static void start(Activity activity, ArrayList items, String title) {
		activity.startActivity(new Intent(activity, ChoseCustomItemActivity.class)
				.putStringArrayListExtra(EXTRA_ITEMS, items).putExtra(EXTRA_TITLE, title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		setContentView(R.layout.chose_apps);
		ArrayList<String> labels = new ArrayList<String>();
		for (int label : SidebarSettings.TOOL_LABELS) {
			labels.add(getString(label));
		}
		list = (ListView) findViewById(R.id.chose_apps_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
		ArrayList<String> current = getIntent().getStringArrayListExtra(EXTRA_ITEMS);
		for (int i = 0; i < SidebarSettings.TOOL_IDS.size(); i++) {
			// The passed ids are strings, so each id is compared as its decimal text, for example
			// "103"; a missing extra leaves every row unchecked.
			list.setItemChecked(i, current != null && current.contains(String.valueOf(SidebarSettings.TOOL_IDS.get(i))));
		}
		findViewById(R.id.chose_apps_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		StringBuilder toolIds = new StringBuilder();
		for (int i = 0; i < SidebarSettings.TOOL_IDS.size(); i++) {
			if (list.isItemChecked(i)) {
				// Checked rows 0 and 2 give "101;103". No checked rows give an empty string, which
				// getToolsItems reads as no tools.
				toolIds.append(toolIds.length() == 0 ? "" : ";").append(SidebarSettings.TOOL_IDS.get(i));
			}
		}
		SidebarSettings.setToolIdsSetting(this, toolIds.toString());
		finish();
	}
}
