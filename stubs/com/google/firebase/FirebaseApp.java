// Stands in for com.google.firebase.FirebaseApp (Firebase, not served here): a plain stand-in for the
// one call the app makes.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
