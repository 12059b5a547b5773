package com.branenor.inc.trackyourphone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.branenor.inc.trackyourphone.utility.MyApplication;

/**
 * Shows the app open ad held by MyApplication, or finishes at once.
 */
public class AppOpenAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skip the app open ad when the open-ad delay flag is set.
        if (MyApplication.getInstance().getOpenAdDelay()) {
            Log.i("AppOpenAd", "Skipped showing App Open Ad because Interstitial is loaded.");

            // Reset both the openAdDelay and isShowingAd flags.
            MyApplication.getInstance().setOpenAdDelay(false);
            MyApplication.getInstance().setIsShowingAd(false);

            finish(); // Exit immediately
        } else {
            // Proceed to load and display the app open ad
            loadAndShowAd();
        }
    }

    private void loadAndShowAd() {
        // Finishing when no ad is loaded keeps an empty screen from staying open.
        if (MyApplication.getInstance().getAppOpenAd() == null) {
            // Ad not available, exit the activity
            finish();
        }
        else {
            // Show the ad
            MyApplication.getInstance().showAd(this);
        }
    }
}
