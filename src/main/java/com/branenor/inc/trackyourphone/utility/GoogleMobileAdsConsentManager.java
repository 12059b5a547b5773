/*
 * Wraps the User Messaging Platform's ConsentInformation in a singleton that is built on first
 * use. gatherConsent first refreshes the consent status, then loads and shows the form when
 * needed, and sends the outcome of either step to one listener. canRequestAds and
 * isPrivacyOptionsRequired read the stored status, which gatherConsent keeps up to date.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's ad consent through the User Messaging Platform before any ad is requested.
 */
public class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Called once consent gathering ends; formError is null when it ended without an error.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError formError);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        // Only the context from the first call is used. Later calls return the same instance,
        // whatever context they pass.
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information, shows the consent form when one is required, then calls the
     * listener with the error of either step or null.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // When the update succeeds, the form step runs and its result (an error or null) reaches
        // the listener. When the update fails, the form step is skipped and the listener gets the
        // update error directly. Either way, exactly one of the two paths calls the listener.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
