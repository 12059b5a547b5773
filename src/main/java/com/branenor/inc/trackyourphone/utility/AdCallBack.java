/*
 * Callback through which ad code hands control back to the caller once an interstitial step ends.
 */
package com.branenor.inc.trackyourphone.utility;

public interface AdCallBack {
    void onAdClosed();
}
