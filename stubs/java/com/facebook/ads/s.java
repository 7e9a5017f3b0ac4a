package com.facebook.ads;

/**
 * Stand-in for the facebook ad network's load flags (stubs/); d asks for everything.
 */
public enum s {
    d
}
