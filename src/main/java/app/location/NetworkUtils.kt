/*
 * Delegates to the top-level isInternetOn of the same package and adds no logic.
 */
package app.location

import android.content.Context

/**
 * Network check for callers that name it through an object; the same rule as isInternetOn.
 */
object NetworkUtils {
    fun isInternetOn(context: Context): Boolean = app.location.isInternetOn(context)
}
