// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK): a marker the stand-in
// GoogleMap keeps in its list until remove() or GoogleMap.clear().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The plain map view offers no dragging. */
    public void setDraggable(boolean draggable) {
    }

    public void remove() {
        owner.remove(this);
    }
}
