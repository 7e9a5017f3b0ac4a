/*
 * Receives FacebookAdManager's delayed reset messages and runs them on the thread whose Looper was
 * current when that manager was built.
 */
package com.syrotro.ad;

import android.os.Handler;
import android.os.Message;

final class LoadHandler extends Handler {
    final FacebookAdManager manager;
    
    LoadHandler(final FacebookAdManager manager) {
        this.manager = manager;
    }
    
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // A state is reset only while it is still LOADING, so a LOADED or FAILED value set
        // meanwhile is kept; unknown codes fall through untouched.
        switch (message.what) {
            case FacebookAdManager.MSG_RESET_PICK: {
                if (this.manager.pickState == LoadState.LOADING) {
                    this.manager.pickState = LoadState.NONE;
                }
                break;
            }
            case FacebookAdManager.MSG_RESET_TOP: {
                if (this.manager.topState == LoadState.LOADING) {
                    this.manager.topState = LoadState.NONE;
                    break;
                }
                break;
            }
        }
    }
}
