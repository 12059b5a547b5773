// Stands in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served here): the
// error every ad load of the stand-ins answers with ("no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
