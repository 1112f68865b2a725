package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import g.d.a.n_2
import g.d.a.q.k_2
import g.d.a.s.i.a

/**
 * Given to the builder in initVRLibrary1; every hotspot hit is ignored.
 */
internal class NoOpHotspotListener : n_2.i_2 {
    override fun onHotspotHit(hitHotspot: a, ray: k_2) {

    }

}
