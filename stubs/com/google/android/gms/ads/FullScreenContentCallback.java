// Stands in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK, not served
// here). No full-screen ad is ever loaded by the stand-ins, so these are never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
