package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import com.asha.vrlib.MDVRLibrary
import com.asha.vrlib.model.MDRay
import com.asha.vrlib.plugins.hotspot.IMDHotspot

/**
 * Given to the builder in initVRLibrary1 and initVRLibrary2; every hotspot hit is ignored.
 */
internal class NoOpHotspotListener : MDVRLibrary.ITouchPickListener {
    override fun onHotspotHit(hitHotspot: IMDHotspot, ray: MDRay) {

    }

}
