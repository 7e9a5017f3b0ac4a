package com.duapps.ad.base;

import android.content.Context;

/**
 * Stand-in for the du ad network's set-up call (stubs/): keeps the placement configuration the
 * app hands over.
 */
public class a_2 {
    public static String placements;

    public static void a(Context context, String placementJson) {
        placements = placementJson;
    }
}
