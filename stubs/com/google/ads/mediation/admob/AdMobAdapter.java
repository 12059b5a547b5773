// Stands in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads SDK, not served here): only
// named as the key of an AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
