// Stand-in for com.google.android.gms.maps.model.PolygonOptions (Google Maps SDK). Only the points are
// kept: the stand-in's plain map view draws no shapes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * These setters ignore their argument here; the Maps SDK keeps colors and width for drawing.
     */
    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    /** The options' own list, as in the real class: changing it changes the options. */
    public List<LatLng> getPoints() {
        return points;
    }
}
