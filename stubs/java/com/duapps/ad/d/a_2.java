package com.duapps.ad.d;

import java.util.List;

/**
 * Stand-in for the du ad network's list-load listener (stubs/): a(ads) with the loaded ads, or
 * a(error) when there are none.
 */
public interface a_2 {
    void a(List ads);

    void a(com.duapps.ad.a_2 error);
}
