/*
 * Load states of an ad request, as set and checked by AdLoadHandler.
 */
package com.syrotro.ad;

public enum AdLoadState {
    NONE,
    LOADED,
    FAILED,
    LOADING;
}
