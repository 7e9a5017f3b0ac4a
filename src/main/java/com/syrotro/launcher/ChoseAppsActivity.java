/*
 * Lets the user pick launchable apps and returns them as a list of components. onCreate builds
 * apps and the list rows from the same name-sorted query, so row i is component i, then checks the
 * rows whose component is in the given list. Only OK sets a result; leaving any other way returns
 * the default cancelled result with no data.
 */
package com.syrotro.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses apps: the launchable apps with a check box each, the given ones checked; OK returns
 * the checked ones (EXTRA_APPS, components) as the result.
 */
public class ChoseAppsActivity extends Activity implements View.OnClickListener {
	public static final String EXTRA_APPS = "extra_chose_apps";
	private static final String EXTRA_TITLE = "extra_chose_apps_title";

	private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
	private ListView list;

	/**
	 * apps is sent as a parcelable list, so it must hold components such as ComponentName.
	 */
	public static void startForResult(Activity activity, ArrayList apps, String title, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ChoseAppsActivity.class)
				.putParcelableArrayListExtra(EXTRA_APPS, apps).putExtra(EXTRA_TITLE, title), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		setContentView(R.layout.chose_apps);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// Sorting before both lists are filled keeps apps and labels in the same order.
		Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
		ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		for (ResolveInfo info : infos) {
			apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			labels.add(info.loadLabel(pm));
		}
		list = (ListView) findViewById(R.id.chose_apps_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, labels));
		// A missing list leaves every row unchecked.
		ArrayList<ComponentName> chosen = getIntent().getParcelableArrayListExtra(EXTRA_APPS);
		for (int i = 0; i < apps.size(); i++) {
			list.setItemChecked(i, chosen != null && chosen.contains(apps.get(i)));
		}
		findViewById(R.id.chose_apps_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArrayList<ComponentName> chosen = new ArrayList<ComponentName>();
		// Walks rows by index, relying on apps and the list rows sharing positions.
		for (int i = 0; i < apps.size(); i++) {
			if (list.isItemChecked(i)) {
				chosen.add(apps.get(i));
			}
		}
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_APPS, chosen));
		finish();
	}
}
