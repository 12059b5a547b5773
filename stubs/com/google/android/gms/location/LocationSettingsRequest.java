// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location, not
// served). The stand-in SettingsClient only asks whether a provider is on, so the requests are not kept.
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
