/*
 * A plain bean with a no-argument constructor and getter/setter pairs, the shape Firestore's set
 * maps field by field. AddFavoritePlaceActivity fills it through the setters and writes it.
 */
package com.branenor.inc.trackyourphone.activity;

/**
 * A favourite place, stored at users/{uid}/devices/{device}/places/{uid} and in the places table.
 * uid is the Firestore document id.
 */
public class PlaceModel {
    private String uid;
    /**
     * Public as well as having getters; PlacesHistoryAdapter and AddFavoritePlaceActivity read the
     * field directly.
     */
    public String placeName;
    private String address;
    public double latitude;
    public double longitude;
    /**
     * Radius in metres: 150, 500 or 1000, as AddFavoritePlaceActivity sets it.
     */
    private double radius;
    /**
     * Epoch milliseconds, stored as a String.
     */
    private String timeStamp;

    public PlaceModel() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
