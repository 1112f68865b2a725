/*
 * Shows an osmdroid map on which the user sets a route origin and destination by typing place
 * names, then opens a navigation screen with the four coordinates. onCreateView configures the map
 * and its controller and marks the stored current location. It then wires the text fields and
 * search icons so that each geocode result updates originLat/originLng or destLat/destLng and
 * moves or removes the matching start or destination marker. The coordinate fields are shared
 * state read by the navigation card, and the latMarker/lngMarke pairs record whether a start or
 * destination marker is on the map. onAttach must run before any listener fires, and onCreateView
 * must run before any marker or zoom method, because these depend on mContext and mController.
 */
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
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.location.AppConstants
import app.location.GeocodeTask

import org.osmdroid.api.IMapController
import org.osmdroid.bonuspack.routing.OSRMRoadManager
import org.osmdroid.config.Configuration
import org.osmdroid.config.DefaultConfigurationProvider
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

import org.osmdroid.views.MapView

@Suppress(
    "NAME_SHADOWING",
    "UNREACHABLE_CODE"
)
class ByMapFragment : Fragment() {

    /**
     * Read once when the fragment is constructed. Later changes to AppConstants reach these only
     * through the my-location button or a geocode result. A failed origin lookup sets them to 0.0.
     */
    var originLat = AppConstants.myLat
    var originLng = AppConstants.myLng

    /**
     * 0.0 means no destination. Only the destination geocode callbacks set these (a failed lookup
     * back to 0.0), and navigation refuses to start while either is zero.
     */
    var destLat = 0.0
    var destLng = 0.0

    /**
     * Non-zero only while startMarker is on the map. moveLocationStart sets them when it adds the
     * marker, and removeMarkerStart zeroes them; removeMarkerStart treats either one being 0.0 as
     * there being nothing to remove.
     */
    var latMarkerStart = 0.0
    var lngMarkeStart = 0.0

    /**
     * These track destMarker in the same way: moveLocationDest sets them and removeMarkerDest
     * zeroes them and checks them first.
     */
    var latMarkerDest = 0.0
    var lngMarkeDest = 0.0

    /**
     * startMarker and destMarker are replaced only through moveLocationStart and moveLocationDest,
     * and currentMarker only through moveLocationStartFirst, so all three can be on the map at the
     * same time.
     */
    var startMarker: Marker? = null
    var destMarker: Marker? = null
    var currentMarker: Marker? = null

    /**
     * Assigned in onAttach. The analytics calls and the failure toasts read it, so using it before
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * This is the inflated root that every listener captures and searches with findViewById.
     */
    lateinit var myview: View

    /**
     * Assigned in onCreateView. The move methods and zoomIn call it, so calling any of them before
     * onCreateView throws.
     */
    private lateinit var mController: IMapController
    private var roadManager: OSRMRoadManager? = null

    private var MAPBOXSATELLITELABELLED: OnlineTileSourceBase? = null
    private var MAPBOXSATELLITELABELLEDTwo: OnlineTileSourceBase? = null

    /**
     * This is the zoom level applied in onCreateView. zoomIn raises it one step at a time up to
     * 18.
     */
    var zoomValue = 16

    /**
     * Adds an untitled marker at the origin when both values are non-zero. It keeps no reference
     * to the marker, so none of the remove methods can take it off the map.
     */
    private fun addMarkerOnLocation(view: View) {
        if (originLat != 0.0 && originLng != 0.0) {
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            val gMarker = Marker(mapView)
            // position the marker and refresh its info window if it is shown
            gMarker.position = GeoPoint(originLat, originLng, 0.0)
            gMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            mapView.overlays.add(gMarker)
        }
    }

    /**
     * The coordinates travel under the extras "lat", "lng", "d_lat" and "d_lng". The navigation
     * card calls this only after its non-zero check.
     */
    private fun directionMethod(
        origin_sLat: Double,
        origin_sLng: Double,
        dest_sLat: Double,
        dest_sLng: Double,
    ) {
        val intent = Intent(context, NavigationReadyActivityOSM::class.java)
        intent.putExtra("lat", origin_sLat)
        intent.putExtra("lng", origin_sLng)
        intent.putExtra("d_lat", dest_sLat)
        intent.putExtra("d_lng", dest_sLng)
        startActivity(intent)
    }

    /**
     * The previous destination marker is removed first, whatever the new values are. For example,
     * (0.0, 12.5) clears the old marker and adds nothing, and latMarkerDest/lngMarkeDest stay 0.0.
     */
    internal fun moveLocationDest(sLat: Double, sLng: Double, st: String, view: View) {
        removeMarkerDest(view = view)
        if (sLat != 0.0 && sLng != 0.0) {
            latMarkerDest = sLat
            lngMarkeDest = sLng
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            destMarker = Marker(mapView)
            destMarker!!.position = GeoPoint(sLat, sLng, 0.0)
            destMarker!!.title = st
            destMarker!!.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            mapView.overlays.add(destMarker)
            // No zoom or speed is passed here, unlike moveLocationStartFirst, which animates to
            // zoom 18 over 2500 ms.
            mController.animateTo(GeoPoint(sLat, sLng), null, null)
        }
    }

    /**
     * Mirrors moveLocationDest for the origin, working on startMarker and
     * latMarkerStart/lngMarkeStart.
     */
    internal fun moveLocationStart(sLat: Double, sLng: Double, st: String, view: View) {
        removeMarkerStart(view = view)
        if (sLat != 0.0 && sLng != 0.0) {
            latMarkerStart = sLat
            lngMarkeStart = sLng
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            startMarker = Marker(mapView)
            startMarker!!.position = GeoPoint(sLat, sLng, 0.0)
            startMarker!!.title = st
            startMarker!!.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            mapView.overlays.add(startMarker)
            mController.animateTo(GeoPoint(sLat, sLng), null, null)
        }
    }

    /**
     * Replaces only its own earlier currentMarker and leaves latMarkerStart/lngMarkeStart
     * unchanged, so removeMarkerStart never removes currentMarker.
     */
    private fun moveLocationStartFirst(sLat: Double, sLng: Double, st: String, view: View) {

        if (sLat != 0.0 && sLng != 0.0) {
            val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
            mapView.overlays.remove(currentMarker)
            currentMarker = Marker(mapView)
            currentMarker!!.position = GeoPoint(sLat, sLng, 0.0)
            currentMarker!!.title = st
            currentMarker!!.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            mapView.overlays.add(currentMarker)
            // This zooms the map to 18 without changing zoomValue. From the default of 16, a later
            // zoomIn sets zoom 17, one level below what is shown.
            mapView.setExpectedCenter(GeoPoint(sLat, sLng))
            mController.animateTo(GeoPoint(sLat, sLng), 18.0, 2500L)
        }
    }

    /**
     * Zeroes the tracking pair and removes destMarker from the overlays. It leaves destMarker and
     * destLat/destLng as they are, so callers that need those cleared must clear them themselves.
     */
    private fun removeMarkerDest(view: View) {
        if (latMarkerDest == 0.0 || lngMarkeDest == 0.0) return
        latMarkerDest = 0.0
        lngMarkeDest = 0.0
        val mapView = view.findViewById<MapView>(ViewIds.mapViewFrag)
        mapView.overlays.remove(destMarker)
    }

    /**
     * Same as removeMarkerDest, but for startMarker and latMarkerStart/lngMarkeStart.
     */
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
        // The user agent is set on the shared osmdroid configuration before the layout is
        // inflated, so the MapView created by the inflation sees it.
        val config = Configuration.getInstance() as DefaultConfigurationProvider
        config.userAgentValue = "MyOwnUserAgent/1.0"
        myview = inflater.inflate(R.layout.fragment_by_map, container, false)
        //for map
        myview.findViewById<MapView>(ViewIds.mapViewFrag).setMultiTouchControls(true)
        // Fills the origin field with the stored address so that it matches the marker placed by
        // moveLocationStartFirst below.
        myview.findViewById<EditText>(ViewIds.currentLocation).setText(AppConstants.myAddress)

        // originLat/originLng still hold the AppConstants values read when the fragment was
        // constructed.
        val startPoint = GeoPoint(originLat, originLng)

        mController = myview.findViewById<MapView>(ViewIds.mapViewFrag).controller
        mController.setZoom(zoomValue)
        mController.setCenter(startPoint)

        roadManager = OSRMRoadManager(context, "MY_USER_AGENT")

        // for mapbox rastersource

          /*for mapbox*/
        MAPBOXSATELLITELABELLEDTwo = MapBoxTileSource(
                "MapBoxSatelliteLabelled", 1,
                19, 256, ".png"
            )

            (MAPBOXSATELLITELABELLEDTwo as MapBoxTileSource).retrieveAccessToken(requireContext())
            (MAPBOXSATELLITELABELLEDTwo as MapBoxTileSource).retrieveMapBoxMapId(requireContext())
            // Registers the satellite source with the factory for zoom levels 1 to 19, with
            // 256-pixel .png tiles, after reading its access token and map id from the context.
            TileSourceFactory
                .addTileSource(MAPBOXSATELLITELABELLEDTwo)

         // Runs after mController is assigned, because moveLocationStartFirst uses it.
         moveLocationStartFirst(
             sLat = AppConstants.myLat,
             sLng = AppConstants.myLng,
             st = AppConstants.myAddress,
             view = myview
         )

        // my location
        myview.findViewById<ImageView>(ViewIds.gps_grey_img).setOnClickListener(View.OnClickListener {
            // Resets the origin to the stored current location. Any startMarker from an earlier
            // search stays on the map, and latMarkerStart stays set, because
            // moveLocationStartFirst does not touch them.
            logAnalyticsForClicks("ByMapFragment_gps_grey_img", mContext)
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

                // The listener runs on any editor action. Only an exactly empty string is
                // rejected, so text made only of spaces is still geocoded.
                if (st != "") {

                    // context!! throws NullPointerException if the fragment is detached when the
                    // action fires.
                    GeocodeTask(context!!, st, object : GeocodeTask.GeocodeCallback {
                        override fun onLocationFetched(location: GeoPoint?) {
                            // A null location changes nothing and shows no toast, so the previous
                            // origin is kept.
                            if (location != null) {
                                // The coordinates are assigned before moveLocationStart. If marker
                                // handling throws, the exception is dropped, and
                                // originLat/originLng keep the new values without a matching
                                // marker.
                                try {
                                    originLat = location.latitude
                                    originLng = location.longitude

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
                            // Clearing the origin makes the navigation card show "Location
                            // Missing" until a later search succeeds or the location button is
                            // pressed.
                            originLat = 0.0
                            originLng = 0.0
                            removeMarkerStart(view = myview)
                            Toast.makeText(
                                mContext,
                                "Location Not Find",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }).execute()
                } else {
                    // An empty field starts no lookup and leaves the origin values unchanged.
                    Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
                }

                // Return true to indicate that the event has been handled and won't be propagated further.
                return@OnEditorActionListener true
            })

        //distinatation editText
        myview.findViewById<EditText>(ViewIds.txtView_destinaton)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                val st = myview.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString()

                // This is the same flow as the origin field, but it writes destLat/destLng and
                // moves destMarker.
                if (st != "") {

                    // context!! throws NullPointerException if the fragment is detached when the
                    // action fires.
                    GeocodeTask(context!!, st, object : GeocodeTask.GeocodeCallback {
                        override fun onLocationFetched(location: GeoPoint?) {
                            if (location != null) {
                                // The destination values are assigned before moveLocationDest. Any
                                // exception from the marker update is dropped, and the new
                                // coordinates remain.
                                try {
                                    destLat = location.latitude
                                    destLng = location.longitude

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

                        // Navigation stays blocked until a later destination search succeeds.
                        override fun onFetchingFailed() {
                            destLat = 0.0
                            destLng = 0.0
                            removeMarkerDest(view = myview)
                            Toast.makeText(
                                mContext,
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
            // Repeats the origin editor path but uses requireContext(), which throws
            // IllegalStateException rather than NullPointerException when the fragment is
            // detached.
            logAnalyticsForClicks("ByMapFragment_search_icon1", mContext)
            val st1 = myview.findViewById<EditText>(ViewIds.currentLocation).text.toString()
            if (st1 != "") {

                GeocodeTask(requireContext(), st1, object : GeocodeTask.GeocodeCallback {
                    override fun onLocationFetched(location: GeoPoint?) {
                        if (location != null) {
                            try {
                                originLat = location.latitude
                                originLng = location.longitude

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

                    // Same as the editor path: the origin is cleared and its start marker removed.
                    override fun onFetchingFailed() {
                        originLat = 0.0
                        originLng = 0.0
                        removeMarkerStart(view = myview)
                        Toast.makeText(
                            mContext,
                            "Location Not Find",
                            Toast.LENGTH_SHORT,

                            ).show()
                    }
                }).execute()
            } else {
                Toast.makeText(context, "Enter Text First", Toast.LENGTH_LONG).show()
            }
        }

        // The destination icon repeats the destination editor path with requireContext().
        myview.findViewById<ImageView>(ViewIds.search_icon2).setOnClickListener {
            logAnalyticsForClicks("ByMapFragment_search_icon2", mContext)
            val st = myview.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString()
            if (st != "") {

                GeocodeTask(requireContext(), st, object : GeocodeTask.GeocodeCallback {
                    override fun onLocationFetched(location: GeoPoint?) {
                        if (location != null) {
                            try {
                                destLat = location.latitude
                                destLng = location.longitude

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

                    // The destination is cleared and its marker removed, as in the editor path.
                    override fun onFetchingFailed() {
                        destLat = 0.0
                        destLng = 0.0
                        removeMarkerDest(view = myview)
                        Toast.makeText(
                            mContext,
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
                    // search, and a failed search of either field clears that field's values.
                    if (originLat != 0.0 && originLng != 0.0
                        && destLat != 0.0 && destLng != 0.0
                    ) {
                        // Each of the four coordinates is logged under the tag "equalszzz" just
                        // before the navigation activity starts.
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
                        // This is shown whenever any of the four values is exactly 0.0.
                        Toast.makeText(context, "Location Missing", Toast.LENGTH_LONG).show()
                    }
                }
            )

        // All listeners capture myview, so they act on this same inflated hierarchy.
        return myview
    }

    /**
     * onAttach runs before onCreateView, so mContext is set by the time any listener can fire.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        logAnalyticsForClicks("ByMapFragment_onAttach", context)
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        // mContext still refers to the context stored in onAttach, so the analytics call can still
        // use it here.
        logAnalyticsForClicks("ByMapFragment_onDetach", mContext)
    }

    /**
     * The controller pans to the point and then sets the new level. For example, a zoomValue of 16
     * becomes 17, and at 18 nothing happens.
     */
    fun zoomIn(geoPoint: GeoPoint) {
        if (zoomValue < 18) {
            zoomValue++
            mController.animateTo(geoPoint, null, null)
            mController.setZoom(zoomValue)
        }
    }
}
