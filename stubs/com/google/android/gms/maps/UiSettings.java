// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK). The plain map view shows no
// zoom controls, so the setting changes nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    /**
     * The argument is ignored here; the Maps SDK shows or hides the zoom buttons with it.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
