package app.geocoder

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GpsGeocoder {

    companion object {
        /**
         * Starts the lookup on an IO coroutine and returns at once, before the coroutine runs.
         */
        fun getPlaceLocationFromAddressGPSNavigation(context: Context, strAddress: String): LatLng? {
            CoroutineScope(Dispatchers.IO)
                .launch {
                    val coder = Geocoder(context)
                    var address: ArrayList<Address> = ArrayList()
                    var latLng: LatLng? = null
                    // isPresent() is false when the device has no geocoding backend; then no
                    // lookup is made.
                    if (Geocoder.isPresent()) {
                        try {
                            address = coder.getFromLocationName(strAddress, 1) as ArrayList<Address>
                            // At most one match is requested, so only the first entry is used.
                            if (address.size > 0) {
                                val location = address[0]
                                withContext(Dispatchers.Main) {
                                    latLng = LatLng(location.latitude, location.longitude)
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }

            // The lookup runs asynchronously, so nothing is returned here
            return null
        }
    }


}
