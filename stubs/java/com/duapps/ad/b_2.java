package com.duapps.ad;

/**
 * Stand-in for the du ad network's per-ad callback (stubs/): a() when the registered view is
 * tapped, a(error) on an error, a(ad) when the ad is ready.
 */
public interface b_2 {
    void a();

    void a(a_2 error);

    void a(com.duapps.ad.entity.a.a_2 ad);
}
