/*
 * Shows turn-by-turn navigation on an osmdroid map between start and destination coordinates
 * passed in the intent. On creation it reads those extras, adds a DirectedLocationOverlay and a
 * rotation gesture overlay, and starts location updates. It then asks OSRMRoadManager for a road,
 * and craeteRoute draws that road's polyline and one marker per step. Each location fix moves the
 * overlay and the map, turns the map to the travel bearing, and calls upadateDistanceRoad. That
 * method advances indexNo through road.mNodes once the driver is within 50 m of the current node,
 * refreshes remaining distance and time with a new OSRM request, and updates the turn panel.
 * typedArray maps maneuver types to icons; it is obtained before any route is drawn and recycled
 * in onDestroy.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import gps.navigation.maps.directions.location.finder.pro.R
import ads.manager.InterstitialAds
import app.callback.LocationChangeListener
import app.satellite.ui.OsmNavigationBinding
import gps.navigation.maps.directions.location.finder.pro.location.LocationRepository
import app.location.DistanceCalculator
import app.location.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.bonuspack.routing.OSRMRoadManager
import org.osmdroid.bonuspack.routing.Road
import org.osmdroid.bonuspack.routing.RoadManager
import org.osmdroid.bonuspack.routing.RoadNode
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import org.osmdroid.views.overlay.mylocation.DirectedLocationOverlay
import java.text.DecimalFormat
import kotlin.math.roundToInt

class NavigationReadyActivityOSM : AppCompatActivity() {
    /**
     * startPoint and endPoint start at 0,0 and are set by startNavigation from the intent;
     * endPoint stays the destination for every later route request, including redraws and
     * remaining-distance lookups.
     */
    private var startPoint = GeoPoint(0.0, 0.0)
    private var endPoint = GeoPoint(0.0, 0.0)
    /**
     * Last route built by craeteRoute; it is null until the first OSRM request on the IO
     * dispatcher finishes, so upadateDistanceRoad returns early on fixes that arrive before then.
     */
    private var road: Road? = null
    /**
     * Route length after craeteRoute reformats it by magnitude.
     */
    private var result: Double = 0.0
    private var roadManager: OSRMRoadManager? = null
    /**
     * Index into road.mNodes of the step the driver is heading for; craeteRoute resets it to 0 and
     * only upadateDistanceRoad increments it.
     */
    private var indexNo = 0
    /**
     * 0f means not yet measured; the first fix that has a route stores its node distance here.
     */
    private var firstNodeDistance = 0f
    /**
     * Sum of the distances to the current node taken at every fix, not of the distance moved
     * between fixes.
     */
    private var travelledDistance: Double = 0.0
    private var mAzimuthAngleSpeed = 0f
    var myDirectedLocationOverlay: DirectedLocationOverlay? = null
    /**
     * cLat and cLong hold the latest fix; in onCreate they are still 0.0 and serve only as
     * defaults for the intent extras.
     */
    private var cLat: Double = 0.0
    private var dLat: Double = 0.0
    private var cLong: Double = 0.0
    private var dLong: Double = 0.0
    /**
     * Start and destination coordinates read from the intent; a missing extra leaves 0.0.
     */
    private var cLat0: Double = 0.0
    private var dLat0: Double = 0.0
    private var cLong0: Double = 0.0
    private var dLong0: Double = 0.0
    lateinit var binding: OsmNavigationBinding
    private var mapCentered: Boolean = false
    private var locationRepoNavig: LocationRepository? = null
    private val df = DecimalFormat("0.000")
    /**
     * Running route-building coroutine, kept so a redraw or onDestroy can cancel it before another
     * one starts.
     */
    private var job: Job? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isMediaPlay = false
    private var noAd = false
    private var chk = false
    /**
     * Icon resources indexed by RoadNode.mManeuverType.
     */
    var typedArray: TypedArray? = null

    /**
     * Converts a duration in whole seconds to text and drops leftover seconds; days appear only
     * when nonzero, and hours only when nonzero or when days are shown. For 90061 s: day = 1,
     * hour0 = 3661, hours = 1, min = 1, giving "1 d 1 hrs 1 minutes"; 3599 s gives "59 minutes"
     * and 59 s gives "0 minutes".
     */
    fun calculateTime(value: Int): String {
        val day = value / (24 * 3600)
        val hour0 = value % (24 * 3600)
        val hours = hour0 / 3600;
        val min = hour0 % 3600 / 60;

        return if (day == 0) {
            if (hours == 0) {
                "$min minutes"
            } else
                "$hours hrs $min minutes"
        } else {
            "$day d $hours hrs $min minutes"
        }
    }

    private fun clickEvents() {
        binding.btnDismiss.setOnClickListener { onBackPressed() }
        binding.btnRedraw.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("NavigationReadyActivityOSM_btnRedraw", this)
            // The button stays disabled for 3500 ms so repeated taps cannot start rebuilds back to
            // back; reCreateRoute also cancels any build still running.
            binding.btnRedraw.isEnabled = false
            reCreateRoute()
            showToast("Refreshing...")
            Handler(Looper.getMainLooper()).postDelayed({
                binding.btnRedraw.isEnabled = true
            }, 3500)
        }
        binding.btnCurrentpoint.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("NavigationReadyActivityOSM_btnCurrentpoint", this)
            val overlay = myDirectedLocationOverlay
            val loc = overlay?.location

            // Centering and zoom 20 are skipped while the overlay has no location, or when its
            // latitude or longitude is exactly 0.0.
            if (loc?.latitude != null && loc.longitude != null && loc.latitude != 0.0 && loc.longitude != 0.0) {
                val mapController = binding.mapNavig.controller
                mapController.setCenter(loc)
                binding.mapNavig.controller.setZoom(20)
            }
        }


    }

    /**
     * Returns the DistanceCalculator result divided by 1000, or 0.0 when the start has a latitude
     * or longitude of exactly 0.0.
     */
    private fun computeDistance(startLatLng: GeoPoint, endLatLng: GeoPoint): Double {

        if (startLatLng.latitude != 0.0 && startLatLng.longitude != 0.0) {
            val startPoint = GeoPoint(startLatLng.latitude, startLatLng.longitude)
            val endPoint = GeoPoint(endLatLng.latitude, endLatLng.longitude)
            return DistanceCalculator.computeDistanceBetween(
                startPoint,
                endPoint
            ) / 1000
        }
        return 0.0
    }

    /**
     * Fetches a road for the way points with a blocking OSRM call on the IO dispatcher, draws it
     * as a polyline, then adds one marker per road node. Map overlays are touched only inside
     * Dispatchers.Main blocks because the MapView belongs to the UI thread. A return@withContext
     * in the IO block ends only that block, so invalidate still runs afterwards on the caller's
     * dispatcher, which is Main for both callers.
     */
    private suspend fun craeteRoute(roadManager1: RoadManager?, wayPoint: ArrayList<GeoPoint>) {
        // Steps restart with every new road, so after a redraw the turn panel begins again from
        // the first node.
        indexNo = 0
        withContext(Dispatchers.IO) {
            road = roadManager1?.getRoad(wayPoint)       //Computes route and returns it
            val roadOverlay = Polyline()
            roadOverlay.outlinePaint.color = 0x800000FF.toInt()
            roadOverlay.outlinePaint.strokeWidth = 5f
            road?.let { roadOverlay.setPoints(it.mRouteHigh) }

            roadOverlay.outlinePaint.strokeWidth = 13f
            roadOverlay.outlinePaint.color = resources.getColor(R.color.colorParpel)
            withContext(Dispatchers.Main) { binding.mapNavig.overlays.add(roadOverlay) }

            // Road.mLength is in kilometres. Values of 100 or more are kept, values from 1 up to
            // 100 are rounded to one decimal, and smaller values are multiplied by 1000. For
            // example, 12.34 times 10 is 123.4, which rounds to 123 and gives 12.3, while 0.45
            // becomes 450.0.
            if (road?.mLength!! >= 100) {
                result = road?.mLength!!
            } else if (road?.mLength!! >= 1) {
                result = (road?.mLength!! * 10).roundToInt() / 10.0
            } else {
                result = road?.mLength!! * 1000
            }
            // With no nodes the IO block ends here, and the progress bar, which is hidden only
            // when a marker is added, stays visible.
            val size = road?.mNodes?.size
            if (size == null || size == 0)
                return@withContext

            for (i in road?.mNodes?.indices!!) {
                if (i >= size) return@withContext
                var node: RoadNode? = null
                try {
                    node = road?.mNodes?.get(i)
                } catch (e: Exception) {
                    return@withContext
                }
                // Markers are added on the main thread
                withContext(Dispatchers.Main) {
                    // This return leaves only the inner main-thread block, so a missing tile
                    // repository or a failed Marker constructor skips this node's marker and the
                    // loop goes on to the next index.
                    if (binding.mapNavig.repository == null) return@withContext
                    val nodeMarker: Marker
                    try {
                        nodeMarker = Marker(binding.mapNavig)
                    } catch (e: Exception) {
                        return@withContext
                    }
                    nodeMarker.position = node?.mLocation
                    nodeMarker.title = "Step $i "
                    nodeMarker.snippet = node?.mInstructions
                    nodeMarker.subDescription = node?.let {
                        Road.getLengthDurationText(this@NavigationReadyActivityOSM, it.mLength, it.mDuration)
                    }
                    // The node's maneuver type indexes typedArray, and a type with no resource
                    // falls back to gps_navig_empty; only icons other than the empty one are also
                    // set as the marker's info-window image.
                    val iconId = typedArray!!.getResourceId(node?.mManeuverType!!, R.drawable.gps_navig_empty)
                    if (iconId != R.drawable.gps_navig_empty) {
                        nodeMarker.image = ResourcesCompat.getDrawable(resources, iconId, null)
                    }
                    // Every marker icon, including the empty one, is the decoded bitmap resized
                    // and padded by setMarkerIconAsDrawable; setIcon(null) clears the default icon
                    // first.
                    val bitmap = BitmapFactory.decodeResource(resources, iconId)
                    nodeMarker.setIcon(null)
                    setMarkerIconAsDrawable(nodeMarker, bitmap)
                    binding.mapNavig.overlays.add(nodeMarker)
                    // The progress bar is hidden as soon as the first marker is on the map.
                    binding.progressbar.visibility = View.GONE
                }
            }
        }
        binding.mapNavig.invalidate()
    }


    /**
     * Registers a LocationRepository listener; each fix moves the map and the directed overlay,
     * shows the speed, and runs the step and remaining-distance update.
     */
    private fun fetchCurrentLocation() {
        locationRepoNavig = LocationRepository(this, object : LocationChangeListener {
            override fun onLocationChanged(location: Location) {

                cLat = location.latitude
                cLong = location.longitude
                val startPoint = GeoPoint(location)
                val mapController = binding.mapNavig.controller
                mapController.animateTo(startPoint, null, null)

                myDirectedLocationOverlay?.location = startPoint
                myDirectedLocationOverlay?.setAccuracy(location.accuracy.toInt())

                // location.speed is in metres per second, and multiplying by 3.6 gives km/h, so 10
                // m/s shows "36\nkm/h".
                val speed = (location.speed * 3.6)

                val sp = binding.speed
                sp.text = "${Math.round(speed)}\nkm/h"
                // Below 0.1 km/h the bearing and map rotation keep their last values; while
                // moving, the map is rotated by the negative bearing so the direction of travel
                // points up the screen.
                if (speed >= 0.1) {
                    mAzimuthAngleSpeed = location.bearing
                    myDirectedLocationOverlay?.setBearing(mAzimuthAngleSpeed)
                    val mapController = binding.mapNavig.controller
                    mapController.animateTo(startPoint, null, null)
                    binding.mapNavig.setMapOrientation(-mAzimuthAngleSpeed)
                }
                // Null pointer exceptions from the update are dropped, so one failed update does
                // not stop the handling of later fixes.
                try {
                    upadateDistanceRoad()

                } catch (e: NullPointerException) {

                }
            }
        })
    }

    /**
     * Rebuilds the route from the overlay's current location to endPoint. All overlays are cleared
     * first so the old polyline and markers do not remain, and the directed overlay is put back
     * straight away. Without a known location nothing is rebuilt, and the progress bar shown here
     * stays visible.
     */
    private fun reCreateRoute() {
        binding.progressbar.visibility = View.VISIBLE
        val wayPoint = arrayListOf<GeoPoint>()
        val loc = myDirectedLocationOverlay?.location
        val clat = loc?.getLatitude()
        val clong = loc?.getLongitude()

        if (clat != null && clong != null) {
            wayPoint.add(GeoPoint(clat, clong))
            wayPoint.add(endPoint)
            val mapcontroller = binding.mapNavig.controller
            mapcontroller.animateTo(loc, null, null)
            binding.mapNavig.getOverlays().clear()
            binding.mapNavig.getOverlays().add(myDirectedLocationOverlay)

            // Cancellation is cooperative: a getRoad call already running still finishes, but the
            // old job stops at its next withContext instead of adding more markers.
            if (job != null && job!!.isActive) {
                job?.cancel()
            }
            job = CoroutineScope(Dispatchers.Main).launch {
                craeteRoute(roadManager, wayPoint)
            }
        }

    }

    /**
     * Scales the bitmap to 60 × 60, copies it into a 64 × 64 bitmap with a transparent 2-pixel
     * margin on each side, and sets the result as the marker icon; changing borderSize changes the
     * margin and the final size together.
     */
    fun setMarkerIconAsDrawable(marker: Marker, sourceBitmap: Bitmap) {
        // Desired size of the resized bitmap
        val newSize = 60

        // Create a resized version of the source bitmap
        val resizedBitmap = Bitmap.createScaledBitmap(sourceBitmap, newSize, newSize, true)

        // Create a new bitmap to draw the border
        val borderSize = 2 // Set the border size as needed
        val borderedBitmap = Bitmap.createBitmap(
            resizedBitmap.width + 2 * borderSize,
            resizedBitmap.height + 2 * borderSize,
            resizedBitmap.config
        )

        // Create a Canvas to draw the border
        val canvas = Canvas(borderedBitmap)

        // Fill the background with a transparent color
        canvas.drawColor(Color.TRANSPARENT)

        // Draw the resized bitmap onto the new bitmap
        canvas.drawBitmap(resizedBitmap, borderSize.toFloat(), borderSize.toFloat(), null)

        // Create a BitmapDrawable from the bordered bitmap
        val drawable = BitmapDrawable(resources, borderedBitmap)

        // Set the drawable to the marker
        marker.setIcon(drawable)
    }


    /**
     * Adds an enabled RotationGestureOverlay so two-finger twists rotate the map; onCreate calls
     * it after the directed overlay is added.
     */
    private fun setRotationGesture() {
        //Rotation gesture to show that it is possible
        val mRotationGestureOverlay = RotationGestureOverlay(this, binding.mapNavig)
        mRotationGestureOverlay.isEnabled = true
        binding.mapNavig.getOverlays()?.add(mRotationGestureOverlay)
    }

    /**
     * Sets up tiles, zoom and the OSRM manager, then launches craeteRoute from the intent start to
     * the intent destination. reCreateRoute reuses the roadManager created here.
     */
    private fun startNavigation() {

        binding.mapNavig.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
        roadManager = OSRMRoadManager(this, "MY_USER_AGENT")
        binding.mapNavig.setBuiltInZoomControls(false)
        binding.mapNavig.setMultiTouchControls(true)
        val mapController = binding.mapNavig.controller
        mapController.setZoom(19)
        // The first route starts at the intent's start coordinates, not at the first location fix.
        startPoint = GeoPoint(cLat0, cLong0)
        val wayPoint = ArrayList<GeoPoint>()
        wayPoint.add(startPoint)
        endPoint = GeoPoint(dLat0, dLong0)
        wayPoint.add(endPoint)

        mapController.animateTo(startPoint, null, null)
        binding.mapNavig.setMultiTouchControls(true)
        mapController.setZoom(19)

        job = CoroutineScope(Dispatchers.Main).launch {
            craeteRoute(roadManager, wayPoint)
        }
        myDirectedLocationOverlay?.isEnabled = true
    }

    /**
     * Runs on every fix. It measures the distance to node indexNo, starts a background OSRM
     * request from the current location to endPoint to refresh remaining distance and time, and
     * advances indexNo once that node is within 50 m. It then shows the current node's instruction
     * and icon in the main panel and the next node's in the secondary panel. It returns early when
     * there is no location, no route, or the step is not yet reached.
     */
    private fun upadateDistanceRoad() {
        val nextIndex: Int
        try {
            if (myDirectedLocationOverlay?.location == null) return
            val size = road?.mNodes?.size
            // A null size (no road yet) passes this check, but the elvis returns just below still
            // end the call because mNodes.get never runs.
            if (size != null && size <= 0) return
            val lat1 = myDirectedLocationOverlay?.location?.getLatitude() ?: return
            val long1 = myDirectedLocationOverlay?.location?.getLongitude() ?: return
            val lat2 = road?.mNodes?.get(indexNo)?.mLocation?.latitude ?: return
            val long2 = road?.mNodes?.get(indexNo)?.mLocation?.longitude ?: return

            Log.e("TAG", "onReceive: start5")

            val currentLocation = GeoPoint(lat1, long1)
            val lat3 = road?.mNodes!![indexNo].mLocation.latitude
            val long3 = road?.mNodes!![indexNo].mLocation.longitude
            val nodeDistanceKm = computeDistance(currentLocation, GeoPoint(lat3, long3))
            travelledDistance += nodeDistanceKm
            df.format(nodeDistanceKm)
            // Every fix creates a new OSRMRoadManager and makes a network request; the result
            // updates the remaining distance and time on the main thread. "#.#" shows 12.345 as
            // "12.3km" and 12.0 as "12km", and calculateTime receives mDuration in seconds.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val roadManager1 = OSRMRoadManager(this@NavigationReadyActivityOSM, "MY_USER_AGENT")
                    val wayPoint = arrayListOf<GeoPoint>()
                    val loc1 = myDirectedLocationOverlay?.location
                    // A missing location throws here, and the NullPointerException catch ends only
                    // this coroutine.
                    wayPoint.add(loc1!!)
                    wayPoint.add(endPoint)
                    val roads = roadManager1.getRoad(wayPoint)       //Computes route and returns it
                    val remaintime = roads.mDuration
                    val remdistance = roads.mLength
                    val df = DecimalFormat("#.#")
                    val remdistanceText = df.format(remdistance).toString()
                    withContext(Dispatchers.Main) {
                        binding.progressbar.visibility = View.VISIBLE
                        binding.remains.text = (remdistanceText + "km")
                        binding.remainstime.text = calculateTime((remaintime).toInt())
                        binding.progressbar.visibility = View.GONE
                        val mapcontroller = binding.mapNavig.controller
                        val loc2 = myDirectedLocationOverlay?.location
                        mapcontroller.animateTo(loc2, null, null)
                    }

                } catch (e: NullPointerException) {

                }
            }
            // firstNodeDistance holds the first distance measured to the current node. Later
            // updates compare the distanceToAsDouble(...) result against the range from
            // firstNodeDistance + 5 down to firstNodeDistance - 10, and only log the outcome.
            if (firstNodeDistance == 0f) {
                firstNodeDistance = nodeDistanceKm.toFloat()
            } else {
                val rangeStartDistance = firstNodeDistance + 5
                val rangeEndDistance = firstNodeDistance - 10
                val checkDistance =
                    myDirectedLocationOverlay?.location?.distanceToAsDouble(road!!.mNodes[indexNo].mLocation)!!
                if (checkDistance in rangeEndDistance.toDouble()..rangeStartDistance.toDouble()) {
                    Log.e("TAG:", "onReceive: Fine")
                } else {
                    Log.e("TAG:", "onReceive: Wrong direction")
                }
            }

            // distanceToAsDouble returns metres, so the step advances only within 50 m of the
            // node's location.
            val currentDistance =
                myDirectedLocationOverlay?.location?.distanceToAsDouble(road!!.mNodes[indexNo].mLocation)!!
            // Move on to the next step only once the current node is reached
            if (!(currentDistance <= 50)) {
                // At the last node, reading indexNo + 1 throws IndexOutOfBoundsException, and the
                // RuntimeException catch below turns that into a plain return.
                val startPoint1 = GeoPoint(lat2, long2)
                val endPoint1 = GeoPoint(
                    road?.mNodes!![indexNo + 1].mLocation.latitude,
                    road?.mNodes!![indexNo + 1].mLocation.longitude
                )
                val distNextPoint = DistanceCalculator.computeDistanceBetween(
                    startPoint1,
                    endPoint1
                ) + 10

                val currentLocation = GeoPoint(
                    myDirectedLocationOverlay?.location
                        ?.getLatitude()!!,
                    myDirectedLocationOverlay?.location
                        ?.getLongitude()!!
                )
                val currentNodePoint = GeoPoint(
                    road?.mNodes!![indexNo].mLocation.latitude,
                    road?.mNodes!![indexNo].mLocation.longitude
                )
                val nodeDistanceMeters = DistanceCalculator.computeDistanceBetween(
                    currentLocation,
                    currentNodePoint
                )
                return
            }
            // The step index advances only when distanceToAsDouble(...) for the current node gives 50 or less.
            // Otherwise the method returns at the earlier return and the turn panel keeps showing
            // the current step.
            nextIndex = ++indexNo
        } catch (e: RuntimeException) {
            // Any runtime exception, including an index past the end of mNodes, ends the update
            // without touching the turn panel.
            return
        }

        // turnIcon belongs to nextIndex, which equals the new indexNo; nextTurnIcon belongs to the
        // node after it and is null at the end of the route because getOrNull is used.
        val turnIcon: Int?
        val nextTurnIcon: Int?
        try {
            turnIcon = road?.mNodes?.get(nextIndex)?.let {
                typedArray!!.getResourceId(it.mManeuverType, R.drawable.gps_navig_empty)
            }
            nextTurnIcon = road?.mNodes?.getOrNull(indexNo + 1)?.let {
                typedArray!!.getResourceId(it.mManeuverType, R.drawable.gps_navig_empty)
            }
        } catch (e: Exception) {
            return
        }

        try {
            // turnTxt1 and turnImg1 show the step after the current one, turntxt and turnimg show
            // the current one, and nextstepmeter shows the current node's length and duration.
            binding.turnTxt1.text = road?.mNodes?.getOrNull(indexNo + 1)?.mInstructions
            binding.nextstepmeter.text = road?.mNodes?.get(indexNo)?.let {
                Road.getLengthDurationText(this, it.mLength, road?.mNodes!![indexNo].mDuration)
            }
            // Glide loads are skipped once the activity is finishing, since Glide rejects loads
            // for a destroyed activity.
            if (!isFinishing) {
                // An icon equal to gps_navig_empty is shown as gps_navig_continue instead.
                if (nextTurnIcon != R.drawable.gps_navig_empty) {
                    Glide.with(this)
                        .load(nextTurnIcon?.let { ResourcesCompat.getDrawable(resources, it, null) })
                        .into(binding.turnImg1)
                } else {
                    Glide.with(this)
                        .load(ResourcesCompat.getDrawable(resources, R.drawable.gps_navig_continue, null))
                        .into(binding.turnImg1)
                }
                binding.turntxt.text = road?.mNodes?.get(indexNo)?.mInstructions
                if (turnIcon != R.drawable.gps_navig_empty) {
                    Glide.with(this)
                        .load(turnIcon?.let { ResourcesCompat.getDrawable(resources, it, null) })
                        .into(binding.turnimg)
                } else {
                    Glide.with(this)
                        .load(ResourcesCompat.getDrawable(resources, R.drawable.gps_navig_continue, null))
                        .into(binding.turnimg)
                }
            }
        } catch (e: NullPointerException) {

        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialAds.logAnalyticsForClicks("NavigationReadyActivityOSM_onBackPressed", this)
    }

    /**
     * The user agent is set before any tile or route work. typedArray is obtained before
     * startNavigation can add markers, and the directed overlay exists before fetchCurrentLocation
     * and startNavigation use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Configuration.getInstance().userAgentValue = "MyOwnUserAgent/1.0"
        binding = OsmNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        InterstitialAds.logAnalyticsForClicks("NavigationReadyActivityOSM_onCreate", this)

        mapCentered = false
        typedArray = resources.obtainTypedArray(R.array.navigation_icons)
        try {
            // Missing extras fall back to cLat, cLong, dLat and dLong, which are all still 0.0 at
            // this point.
            cLat0 = intent.getDoubleExtra("lat", cLat)
            cLong0 = intent.getDoubleExtra("lng", cLong)
            dLat0 = intent.getDoubleExtra("d_lat", dLat)
            dLong0 = intent.getDoubleExtra("d_lng", dLong)
            noAd = intent.getBooleanExtra("noAd", false)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        myDirectedLocationOverlay = DirectedLocationOverlay(this)
        binding.mapNavig.getOverlays().add(myDirectedLocationOverlay)
        setRotationGesture()
        fetchCurrentLocation()
        startNavigation()



        // chk becomes true about 3 seconds after creation.
        CoroutineScope(Dispatchers.IO).launch {
            delay(3000)
            chk = true
        }

        clickEvents()


        // When the extras hold a "path" string, a looping MediaPlayer is prepared synchronously on
        // the main thread and the play button toggles it. Otherwise, or if setup throws, the
        // button is hidden.
        try {
            val bundle: Bundle? = intent.extras
            var message: String? = null
            if (bundle != null) {
                message = bundle.getString("path")
            }
            if (message != null) {

                mediaPlayer = MediaPlayer()

                mediaPlayer?.setDataSource(message)
                mediaPlayer?.prepare() // might take long! (for buffering, etc)
                mediaPlayer?.isLooping = true

                binding.bntPlay.setOnClickListener {
                    InterstitialAds.logAnalyticsForClicks("NavigationReadyActivityOSM_bntPlay", this)
                    // isMediaPlay only drives the button icon; playback itself follows
                    // mediaPlayer.isPlaying, pausing when playing and starting otherwise.
                    if (isMediaPlay) {
                        isMediaPlay = false
                        binding.imgPlayer.setImageResource(R.drawable.ic_play)
                    } else {
                        isMediaPlay = true
                        binding.imgPlayer.setImageResource(R.drawable.ic_refresh_icon)
                    }
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer?.pause()
                    } else {
                        try {
                            mediaPlayer?.start()
                        } catch (exp: java.lang.Exception) {
                        }
                    }
                }
            } else {
                binding.bntPlay.visibility = View.GONE

            }

        } catch (e: Exception) {
            binding.bntPlay.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        // Location updates stop and the route job is cancelled before typedArray is recycled,
        // because both the update path and the marker loop read icons from it.
        locationRepoNavig?.stopLocation()
        if (job != null && job!!.isActive) {
            job?.cancel()
        }
        mediaPlayer?.release()
        typedArray?.recycle()

        super.onDestroy()

    }

    public override fun onPause() {
        // The MapView pause and resume are forwarded from the activity lifecycle here and in
        // onResume.
        binding.mapNavig.onPause()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        binding.mapNavig.onResume()

    }

}
