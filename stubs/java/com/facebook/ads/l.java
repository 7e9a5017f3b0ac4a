package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the facebook ad network's native ad (stubs/): f() is the title, d() the icon. A
 * view registered with a(View) or a(View, List) calls the listener's k() when it is tapped; j()
 * unregisters.
 */
public class l {
    /** The ad's image: a() is its url. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }

    private final String title;
    private final Image icon;
    private c listener;
    private final List<View> views = new ArrayList<View>();

    public l(String title, String iconUrl) {
        this.title = title;
        this.icon = new Image(iconUrl);
    }

    public Image d() {
        return icon;
    }

    public String f() {
        return title;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(View view) {
        a(view, Collections.singletonList(view));
    }

    public void a(View view, List clickViews) {
        for (Object o : clickViews) {
            View v = (View) o;
            views.add(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.k();
                    }
                }
            });
        }
    }

    public void j() {
        for (View v : views) {
            v.setOnClickListener(null);
        }
        views.clear();
    }
}
