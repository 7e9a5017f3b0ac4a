package com.syrotro.launcher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.launcher.R;

/**
 * The store, opened on a named tab. Its one tab, "APPS", is the app-picks screen, so the store
 * shows that screen under the tab's title.
 */
public class iTopStoreTabHostActivity extends AdAppRecommendActivity {
	static final String EXTRA_TAB = "tab";

	public static void start(final Context context, final String tab) {
		context.startActivity(new Intent(context, iTopStoreTabHostActivity.class).putExtra(EXTRA_TAB, tab));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("APPS".equals(getIntent().getStringExtra(EXTRA_TAB))) {
			setTitle(R.string.store_tab_apps);
		}
	}
}
