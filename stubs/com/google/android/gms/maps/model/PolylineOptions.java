// Stand-in for com.google.android.gms.maps.model.PolylineOptions (Google Maps SDK). Nothing is kept: the
// stand-in's plain map view draws no shapes.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    /**
     * The points are dropped here; the Maps SDK keeps them and gives them back from getPoints.
     */
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
