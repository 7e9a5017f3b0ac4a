package com.syrotro.launcher.util;

import android.app.Dialog;

public final class DialogUtil {
	/** Dismisses dialog if it is showing; a dialog dismissed off the UI thread closes on it. */
	public static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
