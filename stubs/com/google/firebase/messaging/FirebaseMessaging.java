// Stands in for Firebase Cloud Messaging (com.google.firebase.messaging; its tokens and delivery come from
// Firebase's servers, which cannot be reached from here): a small in-process working replacement. getToken
// gives this install's token, made once and kept; the messages sent to a token (by the Functions replacement)
// are kept under it for a run to read.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Messages collect here for a run to read; FCM instead delivers them to the device's
     * FirebaseMessagingService.
     */
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    /** The messages kept for a token, oldest first; a sender adds to this list. */
    public synchronized List<Map<String, Object>> getMessages(String token) {
        List<Map<String, Object>> kept = messages.get(token);
        if (kept == null) {
            kept = new ArrayList<>();
            messages.put(token, kept);
        }
        return kept;
    }
}
