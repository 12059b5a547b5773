// Stand-in for com.google.android.gms.location.Priority (play-services-location 21.0.1 is served, but its
// client hands each call to the Google Play services app, which these machines lack).
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
