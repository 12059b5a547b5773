/*
 * A singleton, created on first use, holding values whose fields start from the Constants
 * fallbacks (the four show flags start as true). getRemoteConfigData overwrites them when
 * fetchAndActivate completes. Readers use plain getters, so a read before completion sees the
 * fallbacks and a later read sees the fetched values. Nothing notifies callers when the values
 * change. MyApplication and NativeAdMedium read the show flags and ad unit ids at the moment they
 * load an ad.
 */
package com.branenor.inc.trackyourphone.utility;

import com.branenor.inc.trackyourphone.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Process-wide copy of the Remote Config values: ad unit ids, the interstitial click count and the
 * show flags. Until a fetch completes, and wherever a value comes back empty or 0, the Constants
 * *_db fallbacks are used.
 */
public class RemoteConfigData {
    private static RemoteConfigData instance;

    /**
     * These initializers are the values every getter returns until the completion listener has
     * run.
     */
    private int click_counter = Constants.CLICK_COUNTER_db;
    private String admob_interstitial_ad = Constants.admob_interstitial_ad_db;
    private String admob_spalsh_interstitial_ad = Constants.admob_spalsh_interstitial_ad_db;
    private String admob_banner_ad = Constants.admob_banner_ad_db;
    private String admob_banner_collapsable_ad = Constants.admob_banner_collapsable_ad_db;
    private String admob_native_ad = Constants.admob_native_ad_db;
    private String admob_app_open_ad = Constants.admob_app_open_ad_db;
    private boolean nearbyPlacesCheck = Constants.NearbyPlacesCheck_db;
    /**
     * The show flags start as true, so every ad type is allowed before a fetch has finished.
     */
    private boolean isAppOpenShowAds = true;
    private boolean isBannerShowAds = true;
    private boolean isInterstialShowAds = true;
    private boolean isNativeShowAds = true;

    public static RemoteConfigData getInstance() {
        if (instance == null) {
            instance = new RemoteConfigData();
        }
        return instance;
    }

    /**
     * The constructor is public, so separate instances can exist alongside the one getInstance
     * returns. Only an instance whose getRemoteConfigData has completed holds fetched values.
     */
    public RemoteConfigData() {

    }

    /**
     * Sets the defaults from res/xml/remote_config_defaults.xml, fetches and activates, then reads
     * every value. A failed fetch still reads the activated or default values.
     */
    public void getRemoteConfigData() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The task result is never checked, so this body runs the same way whether or not the
        // fetch succeeded.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // getLong gives 0 for a key with no value. Example: a value of 0, or no value at all,
            // falls back to CLICK_COUNTER_db, while 5 is kept as 5. The int cast keeps only the
            // low 32 bits of the long.
            int clicks = (int) remoteConfig.getLong(Constants.RC_Click_Count);
            click_counter = clicks != 0 ? clicks : Constants.CLICK_COUNTER_db;
            admob_interstitial_ad = valueOr(remoteConfig.getString(Constants.RC_Interst_AD), Constants.admob_interstitial_ad_db);
            admob_spalsh_interstitial_ad = valueOr(remoteConfig.getString(Constants.RC_Interst_splash_AD), Constants.admob_spalsh_interstitial_ad_db);
            admob_banner_ad = valueOr(remoteConfig.getString(Constants.RC_Banner_AD), Constants.admob_banner_ad_db);
            admob_banner_collapsable_ad = valueOr(remoteConfig.getString(Constants.RC_Banner_Collapse_AD), Constants.admob_banner_collapsable_ad_db);
            admob_native_ad = valueOr(remoteConfig.getString(Constants.RC_Native_AD), Constants.admob_native_ad_db);
            admob_app_open_ad = valueOr(remoteConfig.getString(Constants.RC_App_Open_AD), Constants.admob_app_open_ad_db);
            String nearby = remoteConfig.getString(Constants.RC_Nearby_Places);
            // getString is read first because getBoolean alone cannot tell a missing key from
            // false. An empty string selects the Constants fallback; otherwise getBoolean parses
            // the stored value.
            nearbyPlacesCheck = nearby.isEmpty() ? Constants.NearbyPlacesCheck_db : remoteConfig.getBoolean(Constants.RC_Nearby_Places);
            // The show flags get no emptiness check. A key with no remote value and no entry in
            // remote_config_defaults.xml reads as false, which turns that ad type off.
            isAppOpenShowAds = remoteConfig.getBoolean(Constants.KEY_SHOW_APP_OPEN_ADS);
            isBannerShowAds = remoteConfig.getBoolean(Constants.KEY_SHOW_BANNER_ADS);
            isInterstialShowAds = remoteConfig.getBoolean(Constants.KEY_SHOW_INTERSTIAL_ADS);
            isNativeShowAds = remoteConfig.getBoolean(Constants.KEY_SHOW_NATIVE_ADS);
        });
    }

    private static String valueOr(String value, String fallback) {
        // Treats null and empty the same way. For example, valueOr("", fb) returns fb, and
        // valueOr("x", fb) returns "x".
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int getClick_counter() {
        return click_counter;
    }

    public String getAdmob_interstitial_ad() {
        return admob_interstitial_ad;
    }

    public String getAdmob_spalsh_interstitial_ad() {
        return admob_spalsh_interstitial_ad;
    }

    public String getAdmob_banner_ad() {
        return admob_banner_ad;
    }

    public String getAdmob_banner_collapsable_ad() {
        return admob_banner_collapsable_ad;
    }

    public String getAdmob_native_ad() {
        return admob_native_ad;
    }

    public String getAdmob_app_open_ad() {
        return admob_app_open_ad;
    }

    public boolean getNearbyPlacesCheck() {
        return nearbyPlacesCheck;
    }

    public boolean getIsAppOpenShowAds() {
        return isAppOpenShowAds;
    }

    public boolean getIsBannerShowAds() {
        return isBannerShowAds;
    }

    public boolean getIsInterstialShowAds() {
        return isInterstialShowAds;
    }

    public boolean getIsNativeShowAds() {
        return isNativeShowAds;
    }
}
