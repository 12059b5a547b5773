// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In in Google
// Play services, not here): a plain stand-in; GoogleSignIn's stand-in never gives one.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private GoogleSignInAccount() {
    }

    public String getId() {
        return null;
    }

    public String getIdToken() {
        return null;
    }
}
