package com.duapps.ad;

/**
 * Stand-in for the du ad network's request settings (stubs/); it carries none.
 */
public class c_2 {
}
