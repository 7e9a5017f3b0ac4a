/*
 * On each click, asks PackageUtils to open the package named com.afast.launcher, using the stored
 * VoteActivity as the Context.
 */
package com.syrotro.vote;

import android.content.Context;
import android.view.View;

import com.syrotro.launcher.util.PackageUtils;

final class LauncherClickListener implements View.OnClickListener {
	
	final VoteActivity activity;

	LauncherClickListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PackageUtils.openPackage((Context) activity, "com.afast.launcher");
	}
}
