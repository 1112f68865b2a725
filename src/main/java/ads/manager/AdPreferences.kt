/*
 * Reads one boolean, stored under remove_ads in preferences private to the app and named after its
 * package, and logs the value on each call.
 */
package ads.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class AdPreferences(private val context: Context) {

    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun shouldShowAds() : Boolean {
        // When the key was never written the default false is returned.
        val rem_ads = sharedPreferences.getBoolean("remove_ads", false)
        Log.i("mybillingProcesszzz", "remove_ads : __$rem_ads")
        return rem_ads
    }

}
