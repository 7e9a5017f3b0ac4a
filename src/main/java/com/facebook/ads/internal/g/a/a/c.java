/*
 * Info listener that hides the given cover view once the MediaPlayer reports that the first video
 * frame is rendering; it leaves every other info code unhandled by returning false.
 */
package com.facebook.ads.internal.g.a.a;

import android.media.MediaPlayer;
import android.view.View;

public final class c implements MediaPlayer.OnInfoListener {

  private View a;

  public c(View coverViewLayout) {
    this.a = coverViewLayout;
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      // hide the cover image
      a.setVisibility(View.GONE);
      return true;
    }
    return false;
  }
}
