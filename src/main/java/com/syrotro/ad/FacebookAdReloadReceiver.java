package com.syrotro.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FacebookAdReloadReceiver extends BroadcastReceiver {
    
    final ShuffleAdManager controller;

    FacebookAdReloadReceiver(ShuffleAdManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"com.syrotro.launcher.RELOAD_FACEBOOKAD_DT1.ACTION".equals(intent.getAction())
                && !"com.syrotro.launcher.RELOAD_FACEBOOKAD_DT2.ACTION".equals(intent.getAction())) {
            "com.syrotro.launcher.RELOAD_FACEBOOKAD_DT3.ACTION".equals(intent.getAction());
        }
    }
}
