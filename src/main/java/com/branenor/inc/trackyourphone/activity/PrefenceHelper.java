/*
 * Three save/get pairs over one private SharedPreferences file, for strings, ints and booleans;
 * each save is written with apply.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. A key that was never saved reads "", 0 or false.
 */
public class PrefenceHelper {
    private static final String PREFS_NAME = "TrackYourPhonePrefs";
    private final SharedPreferences sharedPreferences;

    public PrefenceHelper(Context context) {
        // Using the application context keeps this helper from holding on to an activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void SavePreferences(String key, String value) {
        // apply writes to disk in the background, but a Get right after it already sees the new
        // value in memory.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * An unsaved key gives the "" literal itself, so callers may compare it with != "".
     */
    public String GetPreferences(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void SavePreferences2(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int GetPreferences2(String key) {
        // Reading a key saved as another type, such as a string under a GetPreferences2 key,
        // throws ClassCastException.
        return sharedPreferences.getInt(key, 0);
    }

    public void SavePreferences3(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean GetPreferences3(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
}
