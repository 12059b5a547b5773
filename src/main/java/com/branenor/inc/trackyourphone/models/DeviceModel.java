/*
 * A Firestore bean for one device. The no-argument constructor and getter/setter pairs let
 * Firestore map fields by name, and the underscore names match the stored keys, such as
 * messaging_token, which ShowLastLocActivity compares.
 */
package com.branenor.inc.trackyourphone.models;

/**
 * A device stored at users/{uid}/devices/{device_name}. Every field is a String, as Firestore holds it.
 */
public class DeviceModel {
    private String device_name;
    private String messaging_token;
    /**
     * Stored as text that readers parse; "" or null means there is no fix.
     */
    private String latitude;
    private String longitude;
    private String battery;
    /**
     * Text like every other field here, so readers must parse it before comparing.
     */
    private String time_stamp;

    public DeviceModel() {
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getMessaging_token() {
        return messaging_token;
    }

    public void setMessaging_token(String messaging_token) {
        this.messaging_token = messaging_token;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}
