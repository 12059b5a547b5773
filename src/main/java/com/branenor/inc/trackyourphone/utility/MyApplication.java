/*
 * Registers itself in onCreate as an observer of the whole process lifecycle and tracks returns
 * from the background in wasInBackground. ON_STOP sets that flag, creating a SplashScreen clears
 * it, and ON_START while it is set launches AppOpenAdActivity. loadAd keeps at most one AppOpenAd
 * cached. showAd displays it over a given activity, and adDone drops it, finishes that activity
 * and loads the next ad. The static activityVisible flag changes only through activityResumed and
 * activityPaused.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.branenor.inc.trackyourphone.activity.AppOpenAdActivity;
import com.branenor.inc.trackyourphone.activity.SplashScreen;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The app's Application. It keeps whether an alarm screen is visible, and the app-open ad: one is
 * loaded while the app runs, and each time the app comes back from the background
 * AppOpenAdActivity is started to show it.
 */
public class MyApplication extends Application implements LifecycleEventObserver {
    private static final String TAG = "AppOpenAd";
    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    /**
     * This flag is static and shared across the whole process.
     */
    private static boolean activityVisible;

    private AppOpenAd appOpenAd;
    /**
     * Stops loadAd from sending a second request while one is still in flight.
     */
    private boolean isLoadingAd = false;
    /**
     * True from showAd until adDone. While it is set, ON_START does not launch another
     * AppOpenAdActivity. setIsShowingAd can also change it from outside.
     */
    private boolean isShowingAd = false;
    /**
     * Set after an interstitial closes, so the next foreground skips the app-open ad.
     */
    private boolean openAdDelay = false;
    /**
     * Starts false, so the first ON_START of a new process does not launch the ad screen.
     */
    private boolean wasInBackground = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Observing ProcessLifecycleOwner means onStateChanged sees ON_START and ON_STOP for the
        // app as a whole, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            /** A launch, also in a process that is still alive, comes through the splash: not a return. */
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // An activity's onCreate runs before the process ON_START, which fires from the
                // first activity's onStart. So this flag is cleared before onStateChanged checks
                // it.
                if (activity instanceof SplashScreen) {
                    wasInBackground = false;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * A launch through SplashScreen has the splash interstitial; only a return from the background
     * starts AppOpenAdActivity.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Example: the user leaves the app (ON_STOP sets the flag), then returns to the existing
        // task (ON_START sees true), so AppOpenAdActivity starts. The flag is not cleared here, so
        // it stays true for later returns until a SplashScreen is created. loadAd runs on every
        // ON_START to refill the cache.
        if (event == Lifecycle.Event.ON_START) {
            if (wasInBackground && !isShowingAd) {
                Intent intent = new Intent(this, AppOpenAdActivity.class);
                // NEW_TASK is needed because the start comes from the Application context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            loadAd();
        } else if (event == Lifecycle.Event.ON_STOP) {
            wasInBackground = true;
        }
    }

    private void loadAd() {
        // Returns early in three cases: a load is running, an ad is already cached, or remote
        // config turns app-open ads off. This keeps the cache to at most one ad.
        if (isLoadingAd || appOpenAd != null || !RemoteConfigData.getInstance().getIsAppOpenShowAds()) {
            return;
        }
        isLoadingAd = true;
        // The ad unit id is read at load time, so values from a Remote Config fetch that finished
        // earlier decide which unit is used.
        AppOpenAd.load(this, RemoteConfigData.getInstance().getAdmob_app_open_ad(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the flag without storing an ad lets the next ON_START or adDone
                        // try again.
                        isLoadingAd = false;
                        Log.i(TAG, "App open ad failed: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the held ad over activity and finishes activity when the ad closes or fails to show.
     * The ad is used once; the next one is loaded then.
     */
    public void showAd(Activity activity) {
        // appOpenAd must be non-null here; callers can check it through getAppOpenAd before
        // calling showAd.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adDone(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adDone(activity);
            }
        });
        // Set before show, so an ON_START that arrives while the ad is up does not start a second
        // ad screen.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private void adDone(Activity activity) {
        // Dropping the used ad lets the loadAd call below pass its appOpenAd != null check.
        appOpenAd = null;
        isShowingAd = false;
        // Finishing the host activity returns the user to the screen underneath it, whether the ad
        // closed normally or failed to show.
        activity.finish();
        loadAd();
    }

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public void setIsShowingAd(boolean isShowingAd) {
        this.isShowingAd = isShowingAd;
    }

    public boolean getOpenAdDelay() {
        return openAdDelay;
    }

    public void setOpenAdDelay(boolean openAdDelay) {
        this.openAdDelay = openAdDelay;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
