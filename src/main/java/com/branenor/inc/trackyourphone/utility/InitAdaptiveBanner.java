/*
 * Loads an adaptive AdMob banner into the activity's ad_view_container and manages its lifetime.
 * The constructor always loads a plain banner first. When the collapsible flag is set and remote
 * config allows banner ads, that banner is destroyed and replaced by a collapsible one whose
 * listener keeps reloading it through a main-thread Handler. The hosting activity forwards its
 * pause, resume and destroy callbacks to the matching methods, and onDestroy cancels any pending
 * reload.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.branenor.inc.trackyourphone.R;

public class InitAdaptiveBanner {
    private final Activity ctx;
    private final boolean isCollapsible;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Bound to the main looper so delayed reloads run on the UI thread with the rest of the view
     * calls.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());



    public InitAdaptiveBanner(Activity ctx, boolean isCollapsible) {
        this.ctx = ctx;
        this.isCollapsible = isCollapsible;

//        banner ads
        loadBanner();
//        Collapsable Banner ads
        if (isCollapsible && RemoteConfigData.getInstance().getIsBannerShowAds()){
            loadCollapsibleBanner();
        }
    }

    private void loadBanner() {
        adContainerView = ctx.findViewById(R.id.ad_view_container);
        adView = new AdView(ctx);
        adView.setAdUnitId(RemoteConfigData.getInstance().getAdmob_banner_ad());
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first detaches any earlier copy of the ad view, since adding a view
                // that already has a parent throws.
                adContainerView.removeAllViews();
                adContainerView.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AdError", "Banner Ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    private void loadCollapsibleBanner() {
        adContainerView = ctx.findViewById(R.id.ad_view_container);
        // Replaces the plain banner that loadBanner made.
        adView.destroy();
        adView = new AdView(ctx);
        adView.setAdUnitId(RemoteConfigData.getInstance().getAdmob_banner_collapsable_ad());
            Bundle extras = new Bundle();
            // The "collapsible" extra with the value "bottom" requests a banner that collapses
            // toward the bottom edge.
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.removeAllViews();
                    adContainerView.addView(adView);
                    // Each reload fires this listener again, so one successful load starts a
                    // repeating 90-second cycle, and each failure retries after 30 seconds.
                    scheduleRefresh(90); // Reload every 90 seconds
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    scheduleRefresh(30); // Retry after 30 seconds
                    Log.e("AdError", "Collapsible Banner failed to load: " + loadAdError.getMessage());
                }
            });
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the anchored
     * adaptive size. For example, 1080 px at density 2.75 is 392.7, which the cast truncates to
     * 392 dp.
     */
    private AdSize getAdSize() {
        Display display = ctx.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    /**
     * Posts one delayed reload of whatever adView holds when it runs. The request carries the
     * collapsible extra whenever the constructor flag was set. Each call posts its own reload,
     * since nothing here cancels earlier posts.
     */
    public void scheduleRefresh(int delaySeconds) {
            refreshHandler.postDelayed(() -> {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                if(isCollapsible){
                    Bundle extras = new Bundle();
                    extras.putString("collapsible", "bottom");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                AdRequest adRequest = adRequestBuilder.build();
                if (adView != null) {
                    adView.loadAd(adRequest);
                }
            }, delaySeconds * 1000L); // 90 seconds for reload, 30 seconds for retry
    }

    public void showBanner() {
        // adContainerView is set by loadBanner in the constructor and is null only if the layout
        // has no ad_view_container.
        if (adContainerView != null) {
            adContainerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBanner() {
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        // Removing queued callbacks first keeps a pending reload from calling loadAd on the
        // destroyed view.
        refreshHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
    }
}
