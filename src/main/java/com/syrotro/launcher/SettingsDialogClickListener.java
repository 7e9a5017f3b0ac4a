/*
 * Dialog button handler that opens CommonPrefActivity from the launcher, whichever button index is
 * passed.
 */
package com.syrotro.launcher;

import android.content.DialogInterface;

import com.syrotro.launcher.setting.pref.CommonPrefActivity;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    SettingsDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonPrefActivity.open(launcher);
    }
}
