// Stand-in for com.google.android.gms.location.SettingsClient (play-services-location 21.0.1 is served, but
// its client hands each call to the Google Play services app, which these machines lack): asks
// android.location.LocationManager instead of Google Play services.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds when the GPS or network provider is on. Otherwise fails with a ResolvableApiException
     * whose resolution opens the system's location settings.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        // Any provider suffices whatever the request asks; the real client weighs the request's
        // priority.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        // The real resolution is a consent dialog; here it opens the settings screen.
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
    }
}
