package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.utility.Constants;
import com.branenor.inc.trackyourphone.utility.RemoteConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void prefenceHelperDefaultsAndRoundTrip() {
        PrefenceHelper prefs = new PrefenceHelper(RuntimeEnvironment.getApplication());
        assertSame("", prefs.GetPreferences("lat"));
        assertEquals(0, prefs.GetPreferences2("inApp"));
        assertFalse(prefs.GetPreferences3("signIn"));

        prefs.SavePreferences("lat", "31.5");
        prefs.SavePreferences2("inApp", 1);
        prefs.SavePreferences3("signIn", true);
        PrefenceHelper again = new PrefenceHelper(RuntimeEnvironment.getApplication());
        assertEquals("31.5", again.GetPreferences("lat"));
        assertEquals(1, again.GetPreferences2("inApp"));
        assertTrue(again.GetPreferences3("signIn"));
    }

    /** Before the fetch completes the Constants fallbacks answer; after it, the defaults xml. */
    @Test
    public void remoteConfigReadsDefaultsXmlWithConstantsFallbacks() {
        String bannerFallback = Constants.admob_banner_ad_db;
        Constants.admob_banner_ad_db = "fallback-banner";
        Constants.CLICK_COUNTER_db = 5;
        try {
            RemoteConfigData config = new RemoteConfigData();
            config.getRemoteConfigData();
            assertEquals("fallback-banner", config.getAdmob_banner_ad());
            assertEquals(5, config.getClick_counter());

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ca-app-pub-3940256099942544/9214589741", config.getAdmob_banner_ad());
            assertEquals("ca-app-pub-3940256099942544/1033173712", config.getAdmob_spalsh_interstitial_ad());
            assertEquals(1, config.getClick_counter());
            assertTrue(config.getNearbyPlacesCheck());
            assertTrue(config.getIsInterstialShowAds());
        } finally {
            Constants.admob_banner_ad_db = bannerFallback;
            Constants.CLICK_COUNTER_db = 1;
        }
    }
}
