// Stands in for com.google.android.ump.ConsentRequestParameters (Google User Messaging Platform, not
// served here): carries nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /**
     * No setters here; UMP's builder can also set the under-age tag and debug settings.
     */
    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
