// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location 21.0.1 is
// served, but its client hands each call to the Google Play services app, which these machines lack). The
// stand-in SettingsClient only asks whether a provider is on, so the requests are not kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
