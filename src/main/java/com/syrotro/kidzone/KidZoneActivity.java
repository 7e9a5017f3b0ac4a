/*
 * Lists the favorite apps by label and starts the one tapped. Favorites whose activity is no
 * longer installed are dropped from apps in step with the labels, so a list position indexes both.
 * Back finishes at once when no kid-zone password is set; otherwise a password dialog decides, and
 * this activity is its OK listener. Whenever the activity is destroyed, the launcher gets the
 * finish broadcast.
 */
package com.syrotro.kidzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.syrotro.launcher.R;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.launcher.util.PackageUtils;

import java.util.ArrayList;

/**
 * The kid zone: only the favorite apps can be started. Leaving asks for the kid-zone password
 * when one is set; when it ends the launcher is told (ACTION_KIDZONE_FINISH).
 */
public class KidZoneActivity extends Activity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	private ArrayList<ComponentName> apps;
	private EditText passwordText;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, KidZoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps = PackageUtils.parseComponentList(SidebarSettings.getFavoriteApps(this));
		PackageManager pm = getPackageManager();
		ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		// Iterates over a copy because entries are removed from apps inside the loop, which would
		// fail on the list being walked.
		for (ComponentName cn : new ArrayList<ComponentName>(apps)) {
			try {
				ActivityInfo info = pm.getActivityInfo(cn, 0);
				labels.add(info.loadLabel(pm));
			} catch (PackageManager.NameNotFoundException e) {
				// Drops the entry so apps keeps one entry per label, in the same order.
				apps.remove(cn);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is valid for apps only because onCreate removed the entries that got no label.
		PackageUtils.launchActivity(this, apps.get(position).getPackageName(), apps.get(position).getClassName());
	}

	@Override
	public void onBackPressed() {
		String password = SidebarSettings.getKidZonePassword(this);
		// An empty password counts as none set.
		if (password == null || password.isEmpty()) {
			finish();
			return;
		}
		// A new field value for each dialog, so onClick reads the text of the latest one.
		passwordText = new EditText(this);
		passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Cancel has no listener and only closes the dialog; this activity handles OK.
		new AlertDialog.Builder(this).setTitle(R.string.kidzone_password).setView(passwordText)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** OK on the password dialog: the right password leaves the kid zone. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read fresh from the settings each time, compared exactly, case included.
		if (passwordText.getText().toString().equals(SidebarSettings.getKidZonePassword(this))) {
			finish();
		} else {
			Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destruction, not only after a right password or an unguarded back.
		sendBroadcast(new Intent("com.syrotro.launcher.ACTION_KIDZONE_FINISH"));
	}
}
