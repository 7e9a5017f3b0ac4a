package com.syrotro.slidingmenu;

import android.content.Intent;
import android.view.View;

/**
 * The settings button of the tools panel: asks the launcher for the tools chooser.
 */
final class SettingClickListener implements View.OnClickListener {
	final iToptoolsContainerView container;

	SettingClickListener(iToptoolsContainerView container) {
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		container.getContext().sendBroadcast(new Intent("com.syrotro.launcher.ACTION_ITOPTOOL_SELECT"));
	}
}
