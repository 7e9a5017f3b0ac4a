package com.syrotro.itopscreenshot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown while a screenshot is taken: invisible, it closes itself.
 */
public class HidenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
