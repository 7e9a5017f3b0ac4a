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
        // None of the three shuffle reload actions starts a load.
    }
}
