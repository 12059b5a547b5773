/*
 * Holds one device document for display: its id, all its fields as a single String map rather than
 * typed members, and a flag.
 */
package com.branenor.inc.trackyourphone.models;

import java.util.Map;

/**
 * One entry of the devices list: the document id, its fields (device_name, latitude, longitude,
 * messaging_token) and whether this phone's location came from the stored fix.
 */
public class User {
    private String user_id;
    /**
     * The keys are the Firestore field names, such as "latitude", and the values are text.
     */
    private Map<String, String> data;
    private boolean lastSaveLoc;

    public User() {
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public boolean isLastSaveLoc() {
        return lastSaveLoc;
    }

    public void setLastSaveLoc(boolean lastSaveLoc) {
        this.lastSaveLoc = lastSaveLoc;
    }
}
