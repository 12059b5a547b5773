// Stands in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK, not served here): no
// native ad is ever loaded by the stand-ins.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
