/*
 * When the progress dialog is cancelled, cancels the timer task through TimerUtil and cancels the
 * RedirectResolveTask with interruption unless it is already cancelled. LoadTimeoutTask checks the
 * same cancelled flag on its loader and then does nothing.
 */
package com.syrotro.ad;

import android.content.DialogInterface;

import com.syrotro.launcher.util.TimerUtil;

import java.util.Timer;
import java.util.TimerTask;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final Timer timer;
    private final TimerTask task;
    private final RedirectResolveTask loader;

    DialogCancelListener(Timer timer, TimerTask task, RedirectResolveTask loader) {
        this.timer = timer;
        this.task = task;
        this.loader = loader;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TimerUtil.cancel(timer, task);
        if (!loader.isCancelled()) {
            loader.cancel(true);
        }
    }

}
