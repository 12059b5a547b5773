// Stands in for com.google.firebase.auth.FirebaseUser (Firebase Authentication, not served here): the
// signed-in user as FirebaseAuth's stand-in reads it from the Google ID token.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Only four properties here; Firebase's FirebaseUser also has isAnonymous, getIdToken and more.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    FirebaseUser(String uid, String email, String displayName, Uri photoUrl) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
