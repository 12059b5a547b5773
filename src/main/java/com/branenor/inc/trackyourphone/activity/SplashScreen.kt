/*
 * Shows a splash image, then opens either InAppPermissionActivity or MainActivity, with an
 * optional interstitial ad first. onResume gathers consent once through
 * GoogleMobileAdsConsentManager, and the consent callback calls initFunc. initFunc fades in the
 * image and, after 1.5 s, initializes the ads SDK only if ads may be requested, then schedules the
 * show and fallback timers in Splash. The loaded ad is kept in mInterstitialAd, which the load,
 * show and fallback steps all check. goToMain picks the destination from the "inApp" value read in
 * initFunc.
 */
package com.branenor.inc.trackyourphone.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.branenor.inc.trackyourphone.R
import com.branenor.inc.trackyourphone.utility.AdManager
import com.branenor.inc.trackyourphone.utility.GoogleMobileAdsConsentManager
import com.branenor.inc.trackyourphone.utility.RemoteConfigData

class SplashScreen : AppCompatActivity() {

    private val TAG = "Splash-logs"
    private val handler = Handler()
    private var prefs: PrefenceHelper? = null
    /**
     * Holds the "inApp" value read in initFunc; goToMain routes on whether it is 0.
     */
    private var State = 0
    private var mInterstitialAd: InterstitialAd? = null
    private var mActivity: SplashScreen? = null


    private var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager? = null
    /**
     * Stops onResume from asking for consent again, and the consent callback from running initFunc
     * twice.
     */
    private var initFunctionCalled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        mActivity = this
        // Remote config is requested at creation. The interstitial unit id is read from the same
        // instance later, when loadInterstitialAd runs.
        val config = RemoteConfigData.getInstance()
        config.getRemoteConfigData()
    }

    private fun gdpRequest() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(/* context= */applicationContext)
        googleMobileAdsConsentManager?.gatherConsent(this) { consentError ->
            if (consentError != null) {
                // Consent not obtained in current session.
                Log.w(TAG, consentError.errorCode.toString() + ": " + consentError.message)
            }
            // This runs after a consent error as well as on success, so a failed consent still
            // leads to initFunc.
            googleMobileAdsConsentManager?.let { manager ->
                if (!initFunctionCalled) {
                    initFunc()
                }
                // Rebuilds the options menu when the consent manager reports that privacy options
                // are required.
                if (manager.isPrivacyOptionsRequired) {
                    invalidateOptionsMenu()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Consent is only requested again while initFunc has not yet run; after that, initFunc
        // starts the timers again that onPause dropped.
        if (!initFunctionCalled) {
            gdpRequest()
        } else {
            initFunc()
        }
    }

    /**
     * Runs once after consent, and again on each resume, since onPause drops its timers.
     */
    private fun initFunc() {
        initFunctionCalled = true
        val anim = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        val imageView: ImageView = findViewById(R.id.map)
        imageView.startAnimation(anim)


        prefs = PrefenceHelper(applicationContext)
        // prefs must be set here, before any timer can reach goToMain, which dereferences it with
        // !!.
        State = prefs!!.GetPreferences2("inApp")

        // Splash is called right after MobileAds.initialize starts, not from its callback, so the
        // timers run even when ads are not allowed or the SDK is slow. With this 1.5 s delay, the
        // show attempt comes 9.5 s and the fallback 11.5 s after initFunc.
        handler.postDelayed({

            if (googleMobileAdsConsentManager?.canRequestAds() == true) {
                MobileAds.initialize(this) {
                    loadInterstitialAd()
                }
            }
            Splash()
        }, 1500)

    }


    private fun Splash() {
        // show ad screen after 8 sec
        handler.postDelayed({
            // show admob interstitial ad
            showInterstitialAd()
        }, 8000)

        handler.postDelayed({
            // This is a second chance to leave the splash, two seconds after the show attempt. It
            // acts only when mInterstitialAd is null at that moment.
            if (mInterstitialAd == null) {
                Log.w(TAG, "Timeout fallback to main screen")
                goToMain()
            }
        }, 10000)

    }

    private fun loadInterstitialAd() {
        // Skips loading when an ad is already held, for example when a rerun of initFunc triggers
        // another SDK callback.
        if (mInterstitialAd == null) {
            val request = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                RemoteConfigData.getInstance().admob_spalsh_interstitial_ad,
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The ad is only stored here; showing it waits for the 8 s timer in
                        // Splash.
                        mInterstitialAd = interstitialAd
                        Log.i(TAG, "Interstitial loaded")
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                        Log.e(TAG, "Interstitial failed: " + adError.message)
                    }
                })
        }
    }


    private fun showInterstitialAd() {
        if (mInterstitialAd != null) {
            Log.i(TAG, "show splash interstitial")
            mActivity?.let { mInterstitialAd!!.show(it) }
            setAdCallBacks()
            // Reseting Click Counter....
            AdManager.getInstance().resetClickCounter()

        } else {
            goToMain()
        }
    }

    private fun setAdCallBacks() {
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                mInterstitialAd = null
                goToMain()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // Clearing the held ad once it is on screen means it is not shown a second time,
                // and a later loadInterstitialAd may fetch a new one.
                mInterstitialAd = null
                Log.i(TAG, "splash onAdShown")
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.i(TAG, "splash onAdClosed")
                // After a shown ad, navigation happens here, when the user closes it.
                goToMain()
            }
        }
    }

    private fun goToMain() {
        // A stored 0 sends the user to InAppPermissionActivity and writes 1 under the same key.
        // Any other value goes straight to MainActivity.
        if (State == 0) {
            prefs!!.SavePreferences2("inApp", 1)
            startActivity(Intent(this, InAppPermissionActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }



    override fun onPause() {
        super.onPause()
        // Drops all pending delayed posts, so the 1.5 s, 8 s and 10 s tasks cannot navigate after
        // this activity is paused; onResume starts them again.
        handler.removeCallbacksAndMessages(null)

    }
}
