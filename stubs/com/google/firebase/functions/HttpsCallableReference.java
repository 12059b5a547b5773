// Stands in for com.google.firebase.functions.HttpsCallableReference (Cloud Functions, not served
// here). "notifyUser" takes {token, title, message, data}, delivers {title, message, data} to that
// token through the Messaging replacement and answers {"success": true}; a call without a token, or
// to another function, fails its Task.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        if (!"notifyUser".equals(name)) {
            // This fails with IllegalArgumentException here; a real callable failure arrives as
            // FirebaseFunctionsException with a code such as NOT_FOUND.
            return Tasks.forException(new IllegalArgumentException("No function named " + name));
        }
        Map<?, ?> request = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        Object token = request.get("token");
        if (!(token instanceof String) || ((String) token).isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("notifyUser needs a token"));
        }
        Map<String, Object> message = new HashMap<>();
        message.put("title", request.get("title"));
        message.put("message", request.get("message"));
        message.put("data", request.get("data"));
        FirebaseMessaging.getInstance().getMessages((String) token).add(message);
        return Tasks.forResult(new HttpsCallableResult(Collections.singletonMap("success", true)));
    }
}
