/*
 * Forwards a click to the owner's selectItem with the position captured at construction, so each
 * item needs its own listener.
 */
package com.syrotro.vote;

import android.view.View;

final class VoteItemClickListener implements View.OnClickListener {
	
	final VoteSelector owner;
	private final int position;
	
	VoteItemClickListener(VoteSelector owner,int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		owner.selectItem(position);
	}

}
