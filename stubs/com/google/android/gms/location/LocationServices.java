// Stand-in for com.google.android.gms.location.LocationServices (play-services-location 21.0.1 is served, but
// its client hands each call to the Google Play services app, which these machines lack).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
