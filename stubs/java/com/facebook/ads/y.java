package com.facebook.ads;

/**
 * Stand-in for the facebook ad network's native ad view sizes (stubs/).
 */
public enum y {
    HEIGHT_300
}
