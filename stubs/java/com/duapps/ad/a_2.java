package com.duapps.ad;

/**
 * Stand-in for the du ad network's error object (stubs/, not the network's code): an error code.
 */
public class a_2 {
    private final int code;

    public a_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
