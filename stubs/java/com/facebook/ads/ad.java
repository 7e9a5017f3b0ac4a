package com.facebook.ads;

/**
 * Stand-in for the facebook ad network's ads-manager listener (stubs/): a() when ads are loaded,
 * a(error) when none are.
 */
public interface ad {
    void a();

    void a(b_2 error);
}
