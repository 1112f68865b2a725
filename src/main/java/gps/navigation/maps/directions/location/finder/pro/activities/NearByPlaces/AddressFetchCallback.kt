/*
 * Receives the reverse-geocoding result and stores the address in AppConstants.myAddress; a
 * failure leaves the stored address unchanged.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces

import app.location.AppConstants
import app.location.ReverseGeocodeTask

class AddressFetchCallback : ReverseGeocodeTask.ReverseGeocodeCallback {
    override fun onLocationFetched(myAddress: String?) {
        AppConstants.myAddress = myAddress
    }

    override fun onFetchingFailed() {
    }
}
