/*
 * Closes the given VoteActivity whenever the view it is registered on is clicked.
 */
package com.syrotro.vote;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final VoteActivity activity;
	
	FinishClickListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		 activity.finish();
	}

}
