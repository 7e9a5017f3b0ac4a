/*
 * Passes a click on to the static VoteSelector.toggleVote with the owner, checkbox and index fixed
 * at construction, so each instance serves one checkbox row.
 */
package com.syrotro.vote;

import android.view.View;
import android.widget.CheckBox;

final class VoteCheckListener implements View.OnClickListener {
	private final int index;
	private final CheckBox checkBox;
	final VoteSelector owner;
	
	VoteCheckListener(VoteSelector owner,CheckBox checkBox,int index) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		VoteSelector.toggleVote(owner,checkBox,index);
	}

}
