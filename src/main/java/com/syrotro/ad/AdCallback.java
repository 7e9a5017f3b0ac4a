/*
 * Single-callback listener interface; AdCallbackBridge calls onAdReady when its no-argument a()
 * fires.
 */
package com.syrotro.ad;

public interface AdCallback {
	public void onAdReady();
}
