/*
 * Timer task that gives up on the redirect resolving task if it has not been cancelled by the time
 * the task fires. It dismisses the progress dialog, cancels the resolver, opens the given url
 * directly and records a timeout event.
 */
package com.syrotro.ad;

import android.app.Activity;
import android.app.ProgressDialog;

import com.syrotro.net.EventTracker;
import com.syrotro.launcher.util.DialogUtil;

import java.util.TimerTask;

final class LoadTimeoutTask extends TimerTask {

    private final RedirectResolveTask loader;
    private final ProgressDialog dialog;
    private final Activity activity;
    private final String url;

    LoadTimeoutTask(RedirectResolveTask loader, ProgressDialog dialog, Activity activity, String url) {
        this.loader = loader;
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // A cancelled loader means the dialog was cancelled or the work has already ended, so
        // nothing is opened twice.
        if (!loader.isCancelled()) {
            DialogUtil.dismiss(dialog);
            loader.cancel(true);
            AdAppRecommendActivity.openLink(activity, url);
            EventTracker.trackEvent(activity, "yeah_ad_302_para", "timeout");
        }
    }

}
