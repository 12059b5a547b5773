// Stands in for com.google.firebase.auth.AuthCredential (Firebase Authentication, not served here): it
// carries the Google ID token to FirebaseAuth's stand-in.
package com.google.firebase.auth;

/**
 * Only the ID token is held here; Firebase's AuthCredential also reports its provider and sign-in
 * method.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
