/*
 * Stores the address from a reverse geocode lookup, possibly null, in AppConstants.myAddress; a
 * failed lookup leaves it unchanged.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import app.location.AppConstants
import app.location.ReverseGeocodeTask

class AddressFetchCallback : ReverseGeocodeTask.ReverseGeocodeCallback {

    override fun onLocationFetched(myAddress: String?) {
        AppConstants.myAddress = myAddress
    }

    override fun onFetchingFailed() {

    }
}
