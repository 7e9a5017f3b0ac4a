package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the facebook ad network's native ads manager (stubs/). a(s) loads up to the
 * requested count of the ads placed in INVENTORY for the placement id and calls the listener's
 * a(); with none placed it reports an error (no fill). b() is the loaded count, c() hands out the
 * loaded ads in turn.
 */
public class aa {
    public static final Map<String, List<l>> INVENTORY = new HashMap<String, List<l>>();

    private final String placementId;
    private final int count;
    private ad listener;
    private final List<l> loaded = new ArrayList<l>();
    private int next;

    public aa(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void a(ad listener) {
        this.listener = listener;
    }

    public void a(s flags) {
        loaded.clear();
        List<l> placed = INVENTORY.get(placementId);
        if (placed != null) {
            loaded.addAll(placed.subList(0, Math.min(count, placed.size())));
        }
        if (listener == null) {
            return;
        }
        if (loaded.isEmpty()) {
            listener.a(new b_2());
        } else {
            listener.a();
        }
    }

    public int b() {
        return loaded.size();
    }

    public l c() {
        if (loaded.isEmpty()) {
            return null;
        }
        return loaded.get(next++ % loaded.size());
    }
}
