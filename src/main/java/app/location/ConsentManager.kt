/*
 * Wraps UMP's ConsentInformation for the application Context. getInstance builds the single
 * manager with double-checked locking on a volatile field. gatherConsent refreshes the stored
 * consent and, if needed, shows the form. canRequestAds and isPrivacyOptionsRequired reflect that
 * refresh only after its listener is called. showPrivacyOptionsForm lets the user reopen the
 * choices later, when isPrivacyOptionsRequired says an entry must be offered.
 */
package app.location

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * One per process: gathers the user's ad consent through Google's User Messaging Platform and
 * tells whether ads may be requested and whether a privacy options entry must be offered.
 */
class ConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Asked of UMP on every read; nothing is cached here.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Updates the consent information, then shows the consent form if it is required. The
     * listener gets the error of either step, or null once consent is gathered.
     */
    fun gatherConsent(activity: Activity, listener: (FormError?) -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // Runs only after the update succeeds. UMP shows the form only when it is
                // required, and it reports null both when nothing had to be shown and when the
                // user completed it.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    listener(formError)
                }
            },
            { requestError -> listener(requestError) }
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from
                // building two managers. Passing the application Context keeps an Activity from
                // being tied to the process-wide instance.
                instance ?: ConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
