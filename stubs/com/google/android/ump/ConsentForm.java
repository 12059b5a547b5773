// Stands in for com.google.android.ump.ConsentForm (Google User Messaging Platform, not served here):
// only its dismissal listener is used.
package com.google.android.ump;

/**
 * Only the listener here; UMP's ConsentForm also has show(), which this interface lacks.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
