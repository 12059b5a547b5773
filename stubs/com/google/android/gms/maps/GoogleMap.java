// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK). The real map hands everything
// to the renderer of the Google Play services app; this one keeps the markers,
// camera and my-location state the app sets. Taps on its MapView become map clicks through a plain
// linear projection around the camera target, and while my-location is on, LocationManager's fixes go
// to the OnMyLocationChangeListener.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(@NonNull LatLng point);
    }

    /** Deprecated in the real API, still called by the app. */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        /** Returning false lets the map move the camera to the user's location. */
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(@NonNull Location location);
    }

    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** Size of the my-location dot that answers a tap, in dp. */
    private static final float MY_LOCATION_TOUCH_RADIUS = 24f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final LocationListener locationListener = this::onFix;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnMyLocationClickListener onMyLocationClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * The options are dropped and nothing is kept or drawn, whereas the SDK draws the polygon;
     * addPolyline below does the same with its line.
     */
    public Polygon addPolygon(@NonNull PolygonOptions options) {
        return new Polygon();
    }

    public Polyline addPolyline(@NonNull PolylineOptions options) {
        return new Polyline();
    }

    /** Removes the markers; camera and my-location stay. */
    public void clear() {
        markers.clear();
    }

    /** Stand-in read-back: the markers now on the map (the real API has no such list). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    /** Without a renderer there is nothing to animate: the camera moves at once. */
    public void animateCamera(@NonNull CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Like the real map, throws SecurityException when turned on without a location permission. While
     * on, the last known fix (GPS, then network) and each new one go to the OnMyLocationChangeListener.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        view.showMyLocationButton(enabled);
        if (!enabled) {
            stopLocationUpdates();
            return;
        }
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        List<String> providers = locationManager.getAllProviders();
        Location lastFix = null;
        for (String provider : PROVIDERS) {
            if (providers.contains(provider)) {
                // Raw GPS and network updates every 1000 ms replace the Play services location
                // source that the SDK's layer listens to; they keep running until my-location is
                // turned off or MapView.onDestroy calls stopLocationUpdates.
                locationManager.requestLocationUpdates(provider, 1000L, 0f, locationListener,
                        Looper.getMainLooper());
                if (lastFix == null) {
                    lastFix = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        if (lastFix != null) {
            Location fix = lastFix;
            handler.post(() -> {
                if (myLocationEnabled) {
                    onFix(fix);
                }
            });
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        onMyLocationClickListener = listener;
    }

    void stopLocationUpdates() {
        view.getContext().getSystemService(LocationManager.class).removeUpdates(locationListener);
    }

    private void onFix(Location location) {
        myLocation = location;
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** The button moves the camera to the last fix unless the listener consumes the click. */
    void clickMyLocationButton() {
        boolean consumed = onMyLocationButtonClickListener != null
                && onMyLocationButtonClickListener.onMyLocationButtonClick();
        if (!consumed && myLocation != null) {
            moveCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
        }
    }

    /**
     * A tap at view pixel (x, y). The view's centre is the camera target; at zoom z the world is
     * 256 * 2^z dp wide, and latitude is scaled like longitude (no Mercator).
     */
    void tap(float x, float y, boolean longPress) {
        float density = view.getResources().getDisplayMetrics().density;
        // One pixel spans the same number of degrees on both axes: at zoom 2 and density 2 that is
        // 360 / 2048, about 0.176 degrees. On the SDK's Mercator map the latitude step shrinks by
        // cos(latitude), to about 0.088 degrees at 60 degrees north, so taps far from the centre
        // land on other points than on the real map.
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, cameraZoom) * density);
        // No dot is drawn here, unlike the SDK's my-location layer, yet a short tap within 24 dp
        // of where the dot would sit goes only to the OnMyLocationClickListener and is not also a
        // map click.
        if (!longPress && myLocationEnabled && myLocation != null
                && onMyLocationClickListener != null) {
            double dotX = view.getWidth() / 2.0
                    + (myLocation.getLongitude() - cameraTarget.longitude) / degreesPerPixel;
            double dotY = view.getHeight() / 2.0
                    - (myLocation.getLatitude() - cameraTarget.latitude) / degreesPerPixel;
            if (Math.hypot(x - dotX, y - dotY) <= MY_LOCATION_TOUCH_RADIUS * density) {
                onMyLocationClickListener.onMyLocationClick(myLocation);
                return;
            }
        }
        LatLng point = new LatLng(
                cameraTarget.latitude - (y - view.getHeight() / 2.0) * degreesPerPixel,
                cameraTarget.longitude + (x - view.getWidth() / 2.0) * degreesPerPixel);
        if (longPress) {
            if (onMapLongClickListener != null) {
                onMapLongClickListener.onMapLongClick(point);
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }
}
