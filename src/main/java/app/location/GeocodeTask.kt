package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import org.osmdroid.util.GeoPoint

class GeocodeTask(
    private val mContext: Context,
    private val mAddress: String,
    private val callBack: GeocodeCallback
) : AsyncTask<Void?, Void?, GeoPoint?>() {

    private val TAG = "TaskLogger:"

    @SuppressLint("LogNotTimber")
    override fun doInBackground(vararg params: Void?): GeoPoint? {
        var results: ArrayList<Address?> = ArrayList()

        var location: GeoPoint? = null

        val geocoder = Geocoder(mContext)

        // Check if  GeoCoder is present
        if (Geocoder.isPresent()) {
            try {
                // An empty address skips the lookup entirely.
                if (mAddress != "") {
                    try {
                        // Up to five matches are requested, but only the first is used. A failed
                        // lookup is logged and leaves results empty.
                        results = geocoder.getFromLocationName(mAddress, 5) as ArrayList<Address?>
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                    if (results.isNotEmpty()) {
                        val returnedAddress = results[0]
                        // A null first entry throws here and is caught and logged by the outer
                        // catch.
                        val geoLat = returnedAddress!!.latitude
                        val geoLon = returnedAddress.longitude
                        location = GeoPoint(geoLat, geoLon)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // No geocoder, an empty address, no match or an exception all yield null, which
        // onPostExecute reports as a failure.
        return location
    }

    override fun onPostExecute(location: GeoPoint?) {
        super.onPostExecute(location)
        if (location != null) {
            callBack.onLocationFetched(location)
        } else {
            callBack.onFetchingFailed()
        }
    }

    interface GeocodeCallback {
        fun onLocationFetched(location: GeoPoint?)
        fun onFetchingFailed()
    }
}
