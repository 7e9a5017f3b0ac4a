/*
 * Dialog button handler that removes the stored package through PackageUtils when built with mode
 * 1; any other mode makes the click do nothing.
 */
package com.syrotro.launcher;

import android.content.DialogInterface;

import com.syrotro.launcher.util.PackageUtils;

final class DeleteShortcutDialogListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final int mode;
    private final String packageName;

    DeleteShortcutDialogListener(Launcher launcher, int mode, String packageName) {
        this.launcher = launcher;
        this.mode = mode;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The pressed button index is ignored; only the mode passed at construction decides.
        if (this.mode == 1) {
            PackageUtils.removePackage(launcher, this.packageName);
        }
    }
}
