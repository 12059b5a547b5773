// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location 21.0.1 is served, but
// its client hands each call to the Google Play services app, which these machines lack). The app only passes
// it to SettingsClient.checkLocationSettings, whose stand-in asks whether a provider is on, so priority and
// interval are not kept.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Deprecated in the real API in favour of Priority.PRIORITY_HIGH_ACCURACY. */
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private LocationRequest() {
    }

    public static final class Builder {
        public Builder(int priority, long intervalMillis) {
        }

        public LocationRequest build() {
            return new LocationRequest();
        }
    }
}
