// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK): the app calls none of its
// members; the stand-in's plain map view draws no shapes.
package com.google.android.gms.maps.model;

/**
 * No members here, unlike the Maps SDK's Polyline, which can be removed or changed after it is
 * drawn.
 */
public final class Polyline {
}
