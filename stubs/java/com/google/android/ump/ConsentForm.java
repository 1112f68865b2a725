// Stand-in for Google UMP's ConsentForm: no consent form exists here; only its dismissal listener type.
package com.google.android.ump;

/**
 * No show method here, unlike UMP's ConsentForm.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
