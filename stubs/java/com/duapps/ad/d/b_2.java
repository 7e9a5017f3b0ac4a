package com.duapps.ad.d;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the du ad network's native list loader (stubs/). It delivers the ads placed in
 * INVENTORY for its placement id; with none placed it reports error 1001 (no fill), as the
 * network does. Nothing is placed by default.
 */
public class b_2 {
    public static final Map<Integer, List<com.duapps.ad.entity.a.a_2>> INVENTORY = new HashMap<Integer, List<com.duapps.ad.entity.a.a_2>>();

    private final int placementId;
    private a_2 listener;

    public b_2(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
        List<com.duapps.ad.entity.a.a_2> ads = INVENTORY.get(placementId);
        if (listener == null) {
            return;
        }
        if (ads == null || ads.isEmpty()) {
            listener.a(new com.duapps.ad.a_2(1001));
        } else {
            listener.a(new ArrayList<com.duapps.ad.entity.a.a_2>(ads));
        }
    }
}
