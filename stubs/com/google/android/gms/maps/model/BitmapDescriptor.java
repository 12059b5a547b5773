// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK): a marker image,
// here only the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /**
     * The Maps SDK's BitmapDescriptor has no such getter and exposes no hue.
     */
    public float getHue() {
        return hue;
    }
}
