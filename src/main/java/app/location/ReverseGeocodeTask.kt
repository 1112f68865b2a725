/*
 * Looks up one address line for a point on a background thread and delivers it to a callback on
 * the main thread. A missing geocoder, no match or an exception all return the fixed text
 * "Location" instead of null.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import org.osmdroid.util.GeoPoint

class ReverseGeocodeTask(
    private val mContext: Context,
    private val geoPoint: GeoPoint,
    private val callBack: ReverseGeocodeCallback
) : AsyncTask<Void?, Void?, String?>() {

    private val TAG = "TaskLogger:"

    @SuppressLint("LogNotTimber")
    override fun doInBackground(vararg params: Void?): String {
        val geocoder = Geocoder(mContext)

        // Check if  GeoCoder is present
        if (!Geocoder.isPresent()) return "Location"

        try {
            // Only one match is requested, and only its first address line is used.
            val results = geocoder.getFromLocation(
                geoPoint.latitude,
                geoPoint.longitude, 1
            ) as ArrayList<Address>
            if (results.isNotEmpty()) {
                val addressLine: String = results[0].getAddressLine(0)
                return addressLine
            }
        } catch (exception: Exception) {
        }
        // The fixed text reaches the callback as a fetched location, so callers cannot tell it
        // apart from a real address by the callback alone.
        return "Location"
    }

    override fun onPostExecute(location: String?) {
        super.onPostExecute(location)
        if (location != null) {
            callBack.onLocationFetched(location)
        } else {
            callBack.onFetchingFailed()
        }
    }

    interface ReverseGeocodeCallback {
        fun onLocationFetched(location: String?)
        fun onFetchingFailed()
    }
}
