/*
 * Runs on the Timer thread two hours after a successful load. It sets drawerState to NONE first so
 * the loadAds guard lets the reload pass, then broadcasts the drawer reload action.
 */
package com.syrotro.ad;

import android.content.Intent;

import java.util.TimerTask;

final class ReloadTimerTask extends TimerTask {
    final FacebookLoadListener listener;
    
    ReloadTimerTask(final FacebookLoadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.manager.drawerState = LoadState.NONE;
        this.listener.manager.context.sendBroadcast(new Intent("com.syrotro.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION"));
    }
}
