package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.content.Intent;

import com.branenor.inc.trackyourphone.activity.ShowLastLocActivity;

/**
 * Opens ShowLastLocActivity with the extras "token" and "phone_type".
 * MessageDialog.gotoRemoteLocation uses the same keys.
 */
public class LocationUtils {
    /**
     * Navigates to the ShowLastLocActivity to display the last known location of a device.
     *
     * @param activity The activity from which the screen is opened.
     * @param token    The unique identifier (token) of the device being tracked.
     * @param phoneType The label of the phone to display on the map.
     */
    public static void gotoRemoteLocation(Activity activity, String token, String phoneType) {
        // Check if the provided activity is valid and not in a finishing state
        if (activity == null || activity.isFinishing()) {
            // A null or finishing activity skips navigation without any message.
            return; // Exit if context is not valid
        }

        // Create an intent to launch ShowLastLocActivity
        Intent intent = new Intent(activity, ShowLastLocActivity.class);

        // Attach data to the intent
        intent.putExtra("token", token); // Device token
        intent.putExtra("phone_type", phoneType); // Phone label

        // Start the activity with the prepared intent
        activity.startActivity(intent);
    }

}
