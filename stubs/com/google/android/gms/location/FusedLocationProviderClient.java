// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location 21.0.1 is
// served, but its client hands each call to the Google Play services app, which these machines lack): hands
// on to android.location.LocationManager instead of Google Play services.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The last known fix, GPS first, then network; null when neither has one. Without a location
     * permission the task fails with the SecurityException.
     */
    public Task<Location> getLastLocation() {
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        try {
            // GPS is taken even when its fix is older than the network one, while the SDK's fused
            // client returns the most recent fix it has.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return Tasks.forResult(location);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
