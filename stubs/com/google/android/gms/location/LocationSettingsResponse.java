// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location 21.0.1 is
// served, but its client hands each call to the Google Play services app, which these machines lack): the
// success result of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
