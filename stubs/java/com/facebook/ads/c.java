package com.facebook.ads;

/**
 * Stand-in for the facebook ad network's per-ad listener (stubs/): a(error) on an error, j() when
 * the ad is loaded, k() when its registered view is tapped.
 */
public interface c {
    void a(b_2 error);

    void j();

    void k();
}
