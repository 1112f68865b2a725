/*
 * Callback through which a location source hands a new Android Location onward.
 */
package app.callback

import android.location.Location

interface LocationChangeListener {
    fun onLocationChanged(location: Location)
}
