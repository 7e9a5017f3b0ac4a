/*
 * Main-thread handler for ShuffleAdManager that acts on one message, the reset: if a shuffle load
 * is still marked LOADING, it puts the state back to NONE and calls prepare again.
 */
package com.syrotro.ad;

import android.os.Handler;
import android.os.Message;

final class AdLoadHandler extends Handler {

    final ShuffleAdManager controller;

    AdLoadHandler(ShuffleAdManager controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) { 
            case ShuffleAdManager.MSG_RESET_SHUFFLE: {
                if (controller.shuffleState == AdLoadState.LOADING) {
                    controller.shuffleState = AdLoadState.NONE;
                    ShuffleAdManager.prepare();
                }
            }
            break;
        }
    }
}
