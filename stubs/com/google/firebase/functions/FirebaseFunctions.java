// Stands in for Cloud Functions for Firebase (com.google.firebase.functions; a server, not served
// here): a small in-process working replacement of the app's one callable, "notifyUser".
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
