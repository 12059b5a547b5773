// Stands in for com.google.firebase.auth.GoogleAuthProvider (Firebase Authentication, not served here).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The access token is dropped here, while Firebase's credential keeps both tokens.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
