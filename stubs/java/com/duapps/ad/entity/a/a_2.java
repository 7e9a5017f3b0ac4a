package com.duapps.ad.entity.a;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the du ad network's native ad (stubs/): title, description and icon url; a view
 * registered with a(View, List) calls the callback's a() when it is tapped, a() unregisters.
 */
public class a_2 {
    private final String title;
    private final String description;
    private final String iconUrl;
    private com.duapps.ad.b_2 callback;
    private final List<View> views = new ArrayList<View>();

    public a_2(String title, String description, String iconUrl) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public String c() {
        return iconUrl;
    }

    public String e() {
        return description;
    }

    public String f() {
        return title;
    }

    public void a(com.duapps.ad.b_2 callback) {
        this.callback = callback;
    }

    public void a(View view, List clickViews) {
        for (Object o : clickViews) {
            View v = (View) o;
            views.add(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (callback != null) {
                        callback.a();
                    }
                }
            });
        }
    }

    public void a() {
        for (View v : views) {
            v.setOnClickListener(null);
        }
        views.clear();
    }
}
