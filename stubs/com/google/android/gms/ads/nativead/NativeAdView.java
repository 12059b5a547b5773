// Stands in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads SDK, not served
// here): a plain container for a native ad's views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    /**
     * Ignored; the SDK binds the ad here.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
