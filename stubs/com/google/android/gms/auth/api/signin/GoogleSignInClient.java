// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In in Google
// Play services, not here): a plain stand-in; the app only declares fields of this type.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
}
