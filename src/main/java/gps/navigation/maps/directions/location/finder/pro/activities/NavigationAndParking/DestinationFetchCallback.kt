/*
 * Turns a geocoded destination into a navigation start. On success it writes the point into the
 * activity's destLat and destLng, then opens directions or reports a missing location; on failure
 * it hides the progress bar and shows a toast.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.view.isVisible

import app.core.ViewIds
import app.location.GeocodeTask

import org.osmdroid.util.GeoPoint

class DestinationFetchCallback(private val activity: NavigationNew): GeocodeTask.GeocodeCallback {
    override fun onFetchingFailed() {
        activity.findViewById<ProgressBar>(ViewIds.progressBar).isVisible = false
        Toast.makeText(activity, "Location Not Find", Toast.LENGTH_SHORT).show()
    }

    override fun onLocationFetched(point: GeoPoint?) {
       try {
           // A null point does nothing here: the progress bar stays visible and no toast appears.
           point?.let {
               activity.destLat = it.latitude
               activity.destLng = it.longitude
               // Zero counts as unset, so a GPS fix of (0.0, 31.2) shows "Location Missing".
               if (activity.latGPS != 0.0 && activity.lngGPS != 0.0 && activity.destLat != 0.0&& activity.destLng != 0.0)
               {
                   activity.findViewById<ProgressBar>(ViewIds.progressBar).isVisible = false
                   activity.directionMethod(activity.latGPS, activity.lngGPS, activity.destLat, activity.destLng)

               }
               else{
                   activity.findViewById<ProgressBar>(ViewIds.progressBar).isVisible = false
                   Toast.makeText(activity,"Location Missing", Toast.LENGTH_LONG).show()
               }
           }
       }catch(ex: Exception){
           onFetchingFailed()
       }
    }

}
