/*
 * Provides two static helpers. initAd starts the Mobile Ads SDK. loadNative fills
 * R.id.fl_adplaceholder with a headline-only NativeAdView, but only when remote config allows
 * native ads. The container is hidden both when native ads are disabled and when loading fails,
 * and is made visible only after an ad has been bound into it.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branenor.inc.trackyourphone.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads a native ad into the screen's R.id.fl_adplaceholder. The container stays hidden until an
 * ad arrives.
 */
public class NativeAdMedium {

    public static void initAd(Activity activity) {
        // The empty callback ignores the initialization status, and loadNative does not wait for
        // initialization to finish.
        MobileAds.initialize(activity, initializationStatus -> {
        });
    }

    public static void loadNative(Activity activity) {
        FrameLayout adContainer = activity.findViewById(R.id.fl_adplaceholder);
        // The flag is checked before the loader is built, so when native ads are off no request is
        // sent and the slot is hidden at once.
        if (!RemoteConfigData.getInstance().getIsNativeShowAds()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, RemoteConfigData.getInstance().getAdmob_native_ad())
                .forNativeAd(nativeAd -> {
                    // The ad can arrive after the screen has been destroyed. In that case it is
                    // destroyed instead of being attached to a dead view tree.
                    if (activity.isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    // Only the headline asset is bound and shown; other native assets are not
                    // added to the view.
                    adView.setNativeAd(nativeAd);
                    // Clearing the container first means calling loadNative again on the same
                    // screen replaces the old ad rather than stacking a second one.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adContainer.setVisibility(View.GONE);
                        Log.e("AdError", "Native Ad failed to load: " + loadAdError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
