/*
 * Finishes the given VoteActivity when the dialog it listens to is cancelled, so cancelling also
 * closes the screen.
 */
package com.syrotro.vote;

import android.content.DialogInterface;

final class FinishCancelListener implements DialogInterface.OnCancelListener {
	
	final VoteActivity activity;
	FinishCancelListener(VoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
        activity.finish();
	}

}
