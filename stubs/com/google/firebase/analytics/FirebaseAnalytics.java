// Stands in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served here):
// a plain stand-in that accepts and drops what the app logs.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void setSessionTimeoutDuration(long milliseconds) {
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
