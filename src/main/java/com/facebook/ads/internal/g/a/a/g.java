/*
 * Player that a_2 uses below API 14. onPrepared makes playback loop and installs a c, so the cover
 * hides on the first rendered frame; it then hands the MediaPlayer to the registered callback.
 * a(View, Uri) must run before start, pause or prepare, since they read the cover and the address.
 */
package com.facebook.ads.internal.g.a.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

public final class g extends VideoView implements
		MediaPlayer.OnPreparedListener, e {

	private b_2 c;
	private Uri b;
	private View a;

	public g(Context context) {
		super(context);
	}

	@Override
	public final void a(final b_2 callback) {
		c = callback;
	}

	/** The cover view that pause() shows, and the address start() plays. */
	public final void a(final View coverView, final Uri uri) {
		a = coverView;
		b = uri;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
		mp.setOnInfoListener(new c(a));

		if (c != null) {
			c.a(mp);
		}
	}

	@Override
	public final void pause() {
		// show the cover image
		a.setVisibility(View.VISIBLE);
		stopPlayback();
	}

	@Override
	public final void start() {
		// pause() calls stopPlayback, which releases the player, so each start sets the address
		// again and playback restarts from the beginning.
		setVideoURI(b);
		super.start();
	}
}
