/*
 * Load progress states that FacebookAdManager keeps for its drawer, pick and top slots.
 */
package com.syrotro.ad;

public enum LoadState {
    NONE, 
    LOADED, 
    FAILED, 
    LOADING;
}
