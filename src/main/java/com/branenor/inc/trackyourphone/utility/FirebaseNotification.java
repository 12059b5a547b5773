/*
 * Packs the token, title, message and data string into one map and calls the notifyUser callable.
 * The call does not wait for a result. Success is ignored, and a failure is only logged, never
 * reported back to the caller.
 */
package com.branenor.inc.trackyourphone.utility;

import android.util.Log;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a message to the device with the given messaging token through the "notifyUser" callable.
 * data is the action payload, such as {"action":"ring"}.
 */
public class FirebaseNotification {

    private static final String TAG = "FirebaseNotification";

    public static void sendNotification(String token, String title, String message, String data) {
        Map<String, Object> request = new HashMap<>();
        request.put("token", token);
        request.put("title", title);
        request.put("message", message);
        request.put("data", data);
        // The method returns before the request completes, so a caller cannot learn whether the
        // notification was delivered.
        FirebaseFunctions.getInstance()
                .getHttpsCallable("notifyUser")
                .call(request)
                .addOnFailureListener(e -> Log.w(TAG, "notifyUser failed", e));
    }
}
