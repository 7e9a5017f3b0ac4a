/*
 * Video container that stacks a playback view under a full-size black cover view, then forwards
 * start, pause, callback registration and position queries to the player it chose. On API 14 and
 * up the player is a d, and below that it is a g; field b records which one as an f constant. Both
 * player kinds receive the cover view through a(View, Uri), so the player itself can hide or show
 * the cover.
 */
package com.facebook.ads.internal.g.a.a;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class a_2 extends FrameLayout {

    /**
     * Opaque black cover that fills the frame; it is created before the player so it can be handed
     * to it.
     */
    private View c;

    private e a;

    private f b;

    private Context e;

    private Uri d;

    public a_2(Context context) {
        super(context);

        e = context;

        View coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(lp);
        c = coverView;

        // Create and add the view that will be used for rendering.
        e videoPlayer;
        View renderView;
        // A g is used on API levels below 14.
        if (Build.VERSION.SDK_INT >= 14) {
            b = f.TEXTURE_VIEW;
            d textureVideoView = new d(context);
            textureVideoView.a(c, d);
            renderView = textureVideoView;
            videoPlayer = textureVideoView;
        } else {
            b = f.VIDEO_VIEW;
            g fallbackVideoView = new g(context);
            fallbackVideoView.a(c, d);
            renderView = fallbackVideoView;
            videoPlayer = fallbackVideoView;
        }
        addView(renderView);
        this.a = videoPlayer;

        // Added after the render view so the cover draws on top of it; g hides the cover once the
        // first frame renders and shows it again on pause.
        addView(c);
    }

    public final void a() {
        a.start();
    }

    public final void a(final b_2 callback) {
        a.a(callback);
    }

    public final void b() {
        a.pause();
    }

    /**
     * 获取当前的播放位置。
     */
    public final int c() {
        return a.getCurrentPosition();
    }
}
