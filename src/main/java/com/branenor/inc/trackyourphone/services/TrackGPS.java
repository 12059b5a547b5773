/*
 * Takes a one-time snapshot of the device location. The constructor checks for location
 * permission, then asks GPS and then the network provider for a cached fix, and keeps the first
 * one that is not null. canGetLocation reports whether a fix was found, and the getters read the
 * coordinates from it.
 */
package com.branenor.inc.trackyourphone.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * Reads the last known fix of the GPS or network provider once, when it is built. It is made with
 * new and never started, so it holds no location updates and stopSelf() has nothing to stop.
 */
public class TrackGPS extends Service {

    /**
     * Stays null in three cases: both permissions are denied, both providers are disabled, or
     * neither enabled provider has a cached fix.
     */
    private Location location;

    public TrackGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The early return happens only when both fine and coarse permission are missing; either
        // one alone lets the lookup run.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // GPS is asked first; the network fix is used when GPS is off or has none.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The null check keeps a GPS fix from being overwritten by the network one. If GPS is
            // enabled but has no cached fix, the network provider is still asked.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    // True when an enabled provider had a fix.
    public boolean canGetLocation() {
        return location != null;
    }

    // Only valid when canGetLocation() is true.
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        // Has the same precondition as getLatitude: location is null unless canGetLocation is
        // true.
        return location.getLongitude();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null from onBind means no client can bind to this service.
        return null;
    }
}
