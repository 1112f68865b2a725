/*
 * Turns a free-text address into map coordinates through Android's Geocoder, exposing the lookup
 * as a companion function so no instance is needed.
 */
package app.geocoder

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class GpsGeocoder {

    companion object {
        /**
         * Runs the lookup on an IO coroutine and waits for it, returning the first match or null.
         */
        fun getPlaceLocationFromAddressGPSNavigation(context: Context, strAddress: String): LatLng? {
            var latLng: LatLng? = null
            runBlocking(Dispatchers.IO) {
                    val coder = Geocoder(context)
                    var address: ArrayList<Address> = ArrayList()
                    // When no geocoder backend is present, or the lookup throws, latLng stays
                    // null.
                    if (Geocoder.isPresent()) {
                        try {
                            // At most one match is requested, so index 0 is the only candidate.
                            address = coder.getFromLocationName(strAddress, 1) as ArrayList<Address>
                            if (address.size > 0) {
                                val location = address[0]
                                run {
                                    // latLng is written inside the coroutine and read only after
                                    // runBlocking returns, so the caller sees the value that was
                                    // set.
                                    latLng = LatLng(location.latitude, location.longitude)
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }

            return latLng
        }
    }


}
