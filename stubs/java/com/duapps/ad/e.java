package com.duapps.ad;

import android.content.Context;

/**
 * Stand-in for the du ad network's interstitial loader (stubs/). a() preloads, a(c_2) takes the
 * request settings and b() requests; with no ad server behind it, none of them brings an ad.
 */
public class e {
    public e(Context context) {
    }

    public void a() {
    }

    public void a(c_2 settings) {
    }

    public void b() {
    }
}
