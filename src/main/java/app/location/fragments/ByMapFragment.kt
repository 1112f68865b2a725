package app.location.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM

import app.core.ViewIds
import app.analytics.logAnalyticsForClicks
import app.location.AppConstants
import app.location.GeocodeTask

import o.c.a.b
import o.c.b.b.a
import o.c.f.l.f_2
import o.c.h.d
import o.c.h.g.e_2

import org.osmdroid.views.MapView

@Suppress(
    "NAME_SHADOWING",
    "UNREACHABLE_CODE"
)
class ByMapFragment : Fragment() {

    /**
     * Read once when the fragment is constructed. Later changes to AppConstants reach these only
     * through the my-location button or a geocode result.
     */
    var originLat = AppConstants.myLat
    var originLng = AppConstants.myLng

    /**
     * 0.0 means no destination yet. Only the destination geocode callbacks set these, and
     * navigation refuses to start while either is zero.
     */
    var destLat = 0.0
    var destLng = 0.0

    /**
     * Non-zero only while startMarker is on the map. removeMarkerStart reads them as its "marker
     * present" flag.
     */
    var latMarkerStart = 0.0
    var lngMarkeStart = 0.0

    var latMarkerDest = 0.0
    var lngMarkeDest = 0.0

    var startMarker: e_2? = null
    var destMarker: e_2? = null
    var currentMarker: e_2? = null

    private lateinit var mContext: Context
    lateinit var myview: View

    private lateinit var mController: b
    private var roadManager: a? = null

    private var MAPBOXSATELLITELABELLED: f_2? = null
    private var MAPBOXSATELLITELABELLEDTwo: f_2? = null

    /**
     * Starts at 16. zoomIn raises it by one up to 18, so at most two calls take effect: 16, then
     * 17, then 18.
     */
    var zoomValue = 16

    private fun addMarkerOnLocation(view: View) {
        if (originLat != 0.0 && originLng != 0.0) {
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            val gMarker = e_2(mapView)
            // position the marker and refresh its info window if it is shown
            gMarker.i = o.c.g.e_2(originLat, originLng, 0.0)
            if (gMarker.j()) {
                gMarker.g()
                gMarker.n()
            }
            o.c.g.a(originLat, originLng, originLat, originLng)
            gMarker.j = .5f
            gMarker.k = 1f
            mapView.overlays.add(gMarker)
        }
    }

    private fun directionMethod(
        origin_sLat: Double,
        origin_sLng: Double,
        dest_sLat: Double,
        dest_sLng: Double,
    ) {
        val intent = Intent(context, NavigationReadyActivityOSM::class.java)
        // The receiving activity reads the coordinates under these four keys, so renaming one here
        // breaks the hand-off.
        intent.putExtra("lat", origin_sLat)
        intent.putExtra("lng", origin_sLng)
        intent.putExtra("d_lat", dest_sLat)
        intent.putExtra("d_lng", dest_sLng)
        startActivity(intent)
    }

    internal fun moveLocationDest(sLat: Double, sLng: Double, st: String, view: View) {
        // Removing first keeps at most one destination marker on the map. This works because
        // latMarkerDest is only ever set to non-zero values, so any marker added here is still
        // recorded when the next call removes it.
        removeMarkerDest(view = view)
        // Zero in either coordinate means "no location" throughout this class, so a point exactly
        // on the equator or the prime meridian is never placed. The old marker is already gone at
        // this point, so a zero input leaves no destination marker.
        if (sLat != 0.0 && sLng != 0.0) {
            latMarkerDest = sLat
            lngMarkeDest = sLng
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            destMarker = e_2(mapView)
            destMarker!!.i = o.c.g.e_2(sLat, sLng, 0.0)
            if (destMarker!!.j()) {
                destMarker!!.g()
                destMarker!!.n()
            }
            o.c.g.a(sLat, sLng, sLat, sLng)
            destMarker!!.d = st
            destMarker!!.j = .5f
            destMarker!!.k = 1f
            mapView.overlays.add(destMarker)
            (mController as d).c(o.c.g.e_2(sLat, sLng), null, null)
        }
    }

    /**
     * Same rules as moveLocationDest, for the start marker and latMarkerStart/lngMarkeStart.
     */
    internal fun moveLocationStart(sLat: Double, sLng: Double, st: String, view: View) {
        removeMarkerStart(view = view)
        if (sLat != 0.0 && sLng != 0.0) {
            latMarkerStart = sLat
            lngMarkeStart = sLng
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            startMarker = e_2(mapView)
            startMarker!!.i = o.c.g.e_2(sLat, sLng, 0.0)
            if (startMarker!!.j()) {
                startMarker!!.g()
                startMarker!!.n()
            }
            o.c.g.a(sLat, sLng, sLat, sLng)
            startMarker!!.d = st
            startMarker!!.j = .5f
            startMarker!!.k = 1f
            mapView.overlays.add(startMarker)
            (mController as d).c(o.c.g.e_2(sLat, sLng), null, null)
        }
    }

    /**
     * Unlike moveLocationStart, this removes no earlier marker and leaves
     * latMarkerStart/lngMarkeStart unchanged, so removeMarkerStart never removes currentMarker.
     */
    private fun moveLocationStartFirst(sLat: Double, sLng: Double, st: String, view: View) {

        if (sLat != 0.0 && sLng != 0.0) {
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            currentMarker = e_2(mapView)
            currentMarker!!.i = o.c.g.e_2(sLat, sLng, 0.0)
            if (currentMarker!!.j()) {
                currentMarker!!.g()
                currentMarker!!.n()

            }
            o.c.g.a(sLat, sLng, sLat, sLng)
            currentMarker!!.d = st
            currentMarker!!.j = .5f
            currentMarker!!.k = 1f
            mapView.overlays.add(currentMarker)
            mapView.b(o.c.g.e_2(sLat, sLng))
            (mController as d).c(o.c.g.e_2(sLat, sLng), 18.0, 2500L)
        }
    }

    private fun removeMarkerDest(view: View) {
        // Zeroed fields mean no destination marker is recorded. The fields are cleared before the
        // overlay is removed, so a second call returns early.
        if (latMarkerDest == 0.0 || lngMarkeDest == 0.0) return
        latMarkerDest = 0.0
        lngMarkeDest = 0.0
        val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
        mapView.overlays.remove(destMarker)
    }

    private fun removeMarkerStart(view: View) {
        if (latMarkerStart == 0.0 || lngMarkeStart == 0.0) return
        latMarkerStart = 0.0
        lngMarkeStart = 0.0
        val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
        mapView.overlays.remove(startMarker)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val config = o.c.b.a.a() as o.c.c.a
        config.g_3 = "MyOwnUserAgent/1.0"
        myview = inflater.inflate(R.layout.fragment_by_map, container, false)
        //for map
        myview.findViewById<MapView>(ViewIds.mapViewFrag).setMultiTouchControls(true)
        myview.findViewById<EditText>(ViewIds.currentLocation).setText(AppConstants.myAddress)

        // Uses the origin captured at construction. If AppConstants had no location yet, this is
        // 0.0, 0.0.
        val startPoint = o.c.g.e_2(originLat, originLng)

        // Every later use casts this controller to d, so it must be a d or a ClassCastException is
        // thrown.
        mController = myview.findViewById<MapView>(ViewIds.mapViewFrag).controller
        (mController as d).h(zoomValue)
        (mController as d).f(startPoint)

        roadManager = a(context, "MY_USER_AGENT")

        // for mapbox rastersource

          /*for mapbox*/
        MAPBOXSATELLITELABELLEDTwo = o.c.f.l.e_2(
                "MapBoxSatelliteLabelled", 1,
                19, 256, ".png"
            )

            (MAPBOXSATELLITELABELLEDTwo as o.c.f.l.e_2).accessToken = o.c.e.a.s(context, "MAPBOX_ACCESS_TOKEN")
            (MAPBOXSATELLITELABELLEDTwo as o.c.f.l.e_2).mapBoxMapId = o.c.e.a.s(context, "MAPBOX_MAPID")
            o.c.f.l.h_2.l
                .add(MAPBOXSATELLITELABELLEDTwo)

         // Runs after mController is assigned, because moveLocationStartFirst casts and uses it.
         moveLocationStartFirst(
             sLat = AppConstants.myLat,
             sLng = AppConstants.myLng,
             st = AppConstants.myAddress,
             view = myview
         )

        // my location
        myview.findViewById<ImageView>(ViewIds.gps_grey_img).setOnClickListener(View.OnClickListener {
            logAnalyticsForClicks("ByMapFragment_gps_grey_img", mContext)
            // Refreshes the origin from AppConstants so a later navigation tap uses the current
            // location, not the one captured at construction.
            originLat = AppConstants.myLat
            originLng = AppConstants.myLng

            myview.findViewById<EditText>(ViewIds.currentLocation).setText(
                AppConstants.myAddress
            )

            moveLocationStartFirst(
                sLat = originLat,
                sLng = originLng,
                st = AppConstants.myAddress,
                view = myview
            )
        })

        //current location edittext
        //by map editText
        myview.findViewById<EditText>(ViewIds.currentLocation)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                val st = myview.findViewById<EditText>(ViewIds.currentLocation).text.toString()

                // Only the empty string is rejected. Text made only of spaces is still sent to
                // GeocodeTask.
                if (st != "") {

                    GeocodeTask(context!!, st, object : GeocodeTask.GeocodeCallback {
                        override fun onLocationFetched(location: o.c.g.e_2?) {
                            if (location != null) {
                                try {
                                    // Origin fields are updated before moveLocationStart, so the
                                    // navigation button uses this result even though the
                                    // start-marker fields are set separately.
                                    originLat = location.n
                                    originLng = location.m

                                    moveLocationStart(
                                        sLat = originLat,
                                        sLng = originLng,
                                        st = st,
                                        view = myview
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }

                        override fun onFetchingFailed() {
                            Toast.makeText(
                                context!!,
                                "Location Not Find",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }).execute()
                } else {
                    Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
                }

                // Return true to indicate that the event has been handled and won't be propagated further.
                return@OnEditorActionListener true
            })

        //distinatation editText
        myview.findViewById<EditText>(ViewIds.txtView_destinaton)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                val st = myview.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString()

                if (st != "") {

                    GeocodeTask(context!!, st, object : GeocodeTask.GeocodeCallback {
                        override fun onLocationFetched(location: o.c.g.e_2?) {
                            if (location != null) {
                                try {
                                    // The destination fields are set here and by the search_icon2
                                    // callback. These are the values the navigation check reads.
                                    destLat = location.n
                                    destLng = location.m

                                    moveLocationDest(
                                        sLat = destLat,
                                        sLng = destLng,
                                        st = st,
                                        view = myview
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }

                        override fun onFetchingFailed() {
                            Toast.makeText(
                                context,
                                "Location Not Find",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }).execute()
                } else {
                    Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
                }

                // Return true to indicate that the event has been handled and won't be propagated further.
                return@OnEditorActionListener true
            })

        //search icon by map
        //search icon orgin
        myview.findViewById<ImageView>(ViewIds.search_icon1).setOnClickListener {
            logAnalyticsForClicks("ByMapFragment_search_icon1", mContext)
            val st1 = myview.findViewById<EditText>(ViewIds.currentLocation).text.toString()
            // Same flow as the currentLocation editor action, started from the search icon instead
            // of the keyboard action.
            if (st1 != "") {

                GeocodeTask(requireContext(), st1, object : GeocodeTask.GeocodeCallback {
                    override fun onLocationFetched(location: o.c.g.e_2?) {
                        if (location != null) {
                            try {
                                originLat = location.n
                                originLng = location.m

                                moveLocationStart(
                                    sLat = originLat,
                                    sLng = originLng,
                                    st = st1,
                                    view = myview
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFetchingFailed() {
                        Toast.makeText(
                            context!!,
                            "Location Not Find",
                            Toast.LENGTH_SHORT,

                            ).show()
                    }
                }).execute()
            } else {
                Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
            }
        }

        myview.findViewById<ImageView>(ViewIds.search_icon2).setOnClickListener {
            logAnalyticsForClicks("ByMapFragment_search_icon2", mContext)
            val st = myview.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString()
            // Same flow as the txtView_destinaton editor action, started from the search icon.
            if (st != "") {

                GeocodeTask(requireContext(), st, object : GeocodeTask.GeocodeCallback {
                    override fun onLocationFetched(location: o.c.g.e_2?) {
                        if (location != null) {
                            try {
                                destLat = location.n
                                destLng = location.m

                                moveLocationDest(
                                    sLat = destLat,
                                    sLng = destLng,
                                    st = st,
                                    view = myview
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFetchingFailed() {
                        Toast.makeText(
                            context!!,
                            "Location Not Find",
                            Toast.LENGTH_SHORT,

                            ).show()
                    }
                }).execute()
            } else {
                Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
            }
        }

        //by map code ends
        // start navigation
        myview.findViewById<CardView>(ViewIds.navigation_card_view)
            .setOnClickListener(
                View.OnClickListener {
                    logAnalyticsForClicks("ByMapFragment_navigation_card_view", mContext)

                    // All four values must be non-zero. The origin has a start value from
                    // AppConstants, but the destination exists only after a successful destination
                    // search.
                    if (originLat != 0.0 && originLng != 0.0
                        && destLat != 0.0 && destLng != 0.0
                    ) {
                        Log.i("equalszzz", " originLat: " + originLat)
                        Log.i("equalszzz", " originLng: " + originLng)
                        Log.i("equalszzz", " destLat: " + destLat)
                        Log.i("equalszzz", " destLng: " + destLng)

                        directionMethod(
                            origin_sLat = originLat,
                            origin_sLng = originLng,
                            dest_sLat = destLat,
                            dest_sLng = destLng
                        )
                    } else {
                        Toast.makeText(context, "Location Missing", Toast.LENGTH_LONG).show()
                    }
                }
            )

        return myview
    }

    /**
     * mContext is set here, before onCreateView, so the click listeners and onDetach can read the
     * lateinit field.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        logAnalyticsForClicks("ByMapFragment_onAttach", context)
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        logAnalyticsForClicks("ByMapFragment_onDetach", mContext)
    }

    /**
     * Applies only while zoomValue is below 18. The map is re-centred on geoPoint and then set to
     * the new zoom level.
     */
    fun zoomIn(geoPoint: o.c.g.e_2) {
        // With the limit of 18, a call at 18 leaves both zoomValue and the map unchanged.
        if (zoomValue < 18) {
            zoomValue++
            (mController as d).c(geoPoint, null, null)
            (mController as d).h(zoomValue)
        }
    }
}
