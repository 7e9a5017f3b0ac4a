package com.facebook.ads;

/**
 * Stand-in for the facebook ad network's error object (stubs/).
 */
public class b_2 {
}
