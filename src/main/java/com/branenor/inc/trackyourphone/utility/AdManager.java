/*
 * Keeps one shared manager that loads a single interstitial ad at a time and shows it only after a
 * number of calls, with on/off state and ad unit read from RemoteConfigData. initAd stores the
 * activity and starts a load. Each showInterstitialAd call advances clickCounter and either
 * resumes the caller at once through its AdCallBack, starting a load when allowed, or shows the
 * cached ad on the UI thread. The full-screen callbacks then clear the ad, load the next one and
 * resume the caller. mInterstitialAd, isAdLoading and clickCounter are shared by all these paths,
 * and mAdCallBack always holds the callback of the latest show call.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.branenor.inc.trackyourphone.R;

public class AdManager {
    private static AdManager instance;
    private Activity mActivity;
    private InterstitialAd mInterstitialAd;
    private  String interstitialAdID ;
    private final String TAG = "InterstitialAds";
    /**
     * Starting at 3 means the first show call raises it to 4, which meets a threshold of 2, so an
     * ad already loaded is shown on the first call.
     */
    private int clickCounter = 3; // 3 = first time
    private int interstitialAdCount;
    private AdCallBack mAdCallBack;
    /**
     * Stops a second load from starting while one is in flight; both load callbacks clear it.
     */
    private boolean isAdLoading = false;
    private boolean isInterstitialLoaded = false;
    private boolean isBeingShown = false;
   private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
    public AdManager() {

    }

    /**
     * A null activity is stored but starts no load.
     */
    public void initAd(Activity activity) {
        mActivity = activity;
        if (mActivity != null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {



        // With interstitials switched off no ad is ever cached, so every show call resumes the
        // caller straight away.
        if(!RemoteConfigData.getInstance().getIsInterstialShowAds())
            return;

        // Only one load runs at a time, and no load starts while an ad is cached, so at most one
        // ad is held.
        if (!isAdLoading && mInterstitialAd == null && mActivity != null) {
            isAdLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit is read again on each load, so a changed remote value takes effect on
            // the next load.
            interstitialAdID = RemoteConfigData.getInstance().getAdmob_interstitial_ad();
            Log.d("RemoteData:",interstitialAdID);

            InterstitialAd.load(mActivity, interstitialAdID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    isAdLoading = false;
                    isInterstitialLoaded = true;
                    Log.i(TAG, "New Ad Loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // After a failure nothing retries from here; the next attempt comes from a
                    // later show call or a dismissal.
                    mInterstitialAd = null;
                    isAdLoading = false;
                    isInterstitialLoaded = false;
                    Log.i(TAG, "Ad failed: " + loadAdError.getMessage());
                }
            });
        }
    }

    public void showInterstitialAd(Activity activity, AdCallBack adCallBack) {
        mActivity = activity;
        mAdCallBack = adCallBack;

        // The count is raised before the comparison, so this call counts toward the threshold.
        clickCounter += 1;

        interstitialAdCount = RemoteConfigData.getInstance().getClick_counter();
        // A remote value of 0 falls back to a threshold of 2.
        if(interstitialAdCount == 0)
            interstitialAdCount = 2;
        Log.d("RemoteData:", String.valueOf(interstitialAdCount) );
        // Example with threshold 2: after a show resets the counter to 0, the next call reaches 1
        // and is skipped, and the one after reaches 2 and shows the ad if one is cached.
        if (clickCounter < interstitialAdCount || mInterstitialAd == null || isAdLoading) {

            Log.i(TAG, "Ad not shown, loading next ad");
            loadInterstitialAd();
            // In this branch the caller resumes synchronously, before this method returns.
            mAdCallBack.onAdClosed();
            isBeingShown = false;
        } else {
            Log.i(TAG, "Showing interstitial ad");
            // The ad is shown and the counter reset inside the posted runnable, so both happen on
            // the UI thread after this method may already have returned.
            mActivity.runOnUiThread(()->{
                mInterstitialAd.show(mActivity);
                isBeingShown = true;
                setAdCallbacks();
                clickCounter = 0;
            });

        }


    }

    /**
     * Dismissal or a failed show drops the ad, starts the next load, then resumes the caller
     * through mAdCallBack.
     */
    private void setAdCallbacks() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                mInterstitialAd = null;
                isInterstitialLoaded = false;
                isBeingShown = false;
                // The ad has just been cleared and no load is running, so this call starts a fresh
                // load before the caller resumes.
                loadInterstitialAd();
                mAdCallBack.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.i(TAG, "Ad is being shown");
                isBeingShown = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.i(TAG, "Ad Closed");
                mInterstitialAd = null;
                isInterstitialLoaded = false;
                loadInterstitialAd();
                mAdCallBack.onAdClosed();
                isBeingShown = false;
                // Only a dismissal sets this application flag; a failed show does not.
                MyApplication.getInstance().setOpenAdDelay(true);
            }
        });
    }

    /**
     * The next ad then needs threshold more show calls.
     */
    public void resetClickCounter() {
        clickCounter = 0;
    }
    /**
     * Advances the counter without trying to show an ad, so this click counts toward the next ad.
     */
    public void adFreeClick() {
        clickCounter = clickCounter+1;
    }


    public boolean isInterstitialAdLoaded() {
        return isInterstitialLoaded;
    }

    public boolean isAdBeingShown() {
        return isBeingShown;
    }

    //Remote Config

    private void fetchRemoteConfig(){
        // Updates only this object's ad unit and threshold fields, both of which are read again
        // from RemoteConfigData on the next load or show. Results are kept for at most 10 seconds
        // before a new fetch is allowed, and the completion listener is bound to the activity's
        // lifecycle.
        FirebaseApp.initializeApp(mActivity);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, task -> {
            if(task.isSuccessful()){
                Log.d(TAG, "Config params updated: " + task.getResult());

                interstitialAdID = mFirebaseRemoteConfig.getString(Constants.RC_Interst_AD);
                interstitialAdCount = (int) mFirebaseRemoteConfig.getLong(Constants.RC_Click_Count);

            }else{
                Log.e(TAG, "Fetch failed");

            }
        });
    }

    /**
     * Resets the counter to 0, the same as resetClickCounter.
     */
    public void decreaseClickCounter() {
        clickCounter = 0;
    }

}
