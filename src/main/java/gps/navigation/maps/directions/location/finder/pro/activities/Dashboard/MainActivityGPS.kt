/*
 * Runs the app's home screen: a two-column grid of twelve feature tiles whose taps reach
 * navigate() through ItemPosition, which checks location permission and GPS state before opening
 * most screens, several of them through mediationBeforeClick. Alongside, onCreate connects a
 * GoogleApiClient; onConnected requests fused updates, and the first fix with nonzero latitude and
 * longitude is stored in AppConstants and reverse-geocoded into AppConstants.myAddress, after
 * which updates stop and the client disconnects. onCreate also loads map keys into BingMapConfig,
 * records today's date, wires the side-panel buttons and loads a banner sized to the window width.
 * The first back press shows a rating dialog and later ones an exit dialog.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds
import gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency.CompassActivity
import gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite.EarthMapSatelliteActivity
import gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite.MyLocationGPSNew
import gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite.SaveLocationNew
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationNew
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.ParkingOptionsActivity
import gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces.NearByPlacesNew
import gps.navigation.maps.directions.location.finder.pro.activities.SatelliteFinder.SatelliteFinderActivity
import gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic.LiveTrafficNew
import gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic.SpeedoMeterOptionActivity
import gps.navigation.maps.directions.location.finder.pro.activities.StreetViews.AllCountriesActivity
import app.adapter.ItemListAdapter
import ads.manager.AdsManager
import ads.manager.BillingManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import ads.manager.InterstitialAds.mediationBeforeClick
import app.callback.PositionListener
import app.location.gps.LocationUtils
import app.satellite.ui.MainBinding
import app.location.AppConstants
import app.location.BingMapConfig
import app.location.ConsentManager
import app.location.ReverseGeocodeTask
import app.location.requestXPermissions
import app.model.SlideItem
import gps.navigation.maps.directions.location.finder.pro.world_3d.PathsPolygonsLabelsActivity
import org.osmdroid.util.GeoPoint
import java.text.SimpleDateFormat
import java.util.Calendar

class MainActivityGPS : AppCompatActivity(), PositionListener, LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built in onCreate before clickListeners runs, so the no-ads card's purchase call finds it
     * assigned; reading it earlier would throw, as it is lateinit.
     */
    private lateinit var helper: BillingManager
    private lateinit var binding: MainBinding
    /**
     * Assigned in getingNewCurrentLocation before connect() is called, so onConnected, which only
     * runs after connecting, always finds it set.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * A yyyyMMdd string, the same shape dateFormat produces in onCreate; the literal is used only
     * when preferences have no "currentDateLastDate" entry, and onCreate then overwrites it with
     * today's date if the two differ.
     */
    var lastDate:String = "20200705"
    /**
     * Shared by the rating and exit dialogs: each show creates a new Dialog and replaces this
     * reference, and onPause dismisses whichever one is current.
     */
    private var dialog: Dialog? = null
    /**
     * Holds the smallAd view found in onCreate; gpsNavigationBannerAdsSmall looks up adContainer
     * inside it with !!, so it must be assigned before that method runs.
     */
    var view: View? = null
    /**
     * Starts false and becomes true once the rating dialog is shown; from then on every back press
     * in this activity instance opens the exit dialog instead.
     */
    private var onShowRating = false
    /**
     * A private preferences file named after the package; holds the two map keys and the last
     * recorded date.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Assigned only in getingNewCurrentLocation; onLocationChanged and onDestroy read it inside
     * try blocks, so an unassigned client there ends in a caught exception rather than a crash.
     */
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Set in onCreate before clickListeners, which reads it once to decide whether the consent row
     * is shown.
     */
    private var consentManager: ConsentManager? = null


    /**
     * Wires the side-panel cards; it must run after setContentView, since every view is looked up
     * by ViewIds, and after consentManager is assigned.
     */
    private fun clickListeners() {

        findViewById<ConstraintLayout>(ViewIds.close_card_view).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_close_card_view",this)
            // Toggles progress_horizontal between GONE and VISIBLE and swaps the arrow icon to
            // match; any state other than GONE, including INVISIBLE, counts as shown, so a tap
            // then hides the panel.
            if (findViewById<ConstraintLayout>(ViewIds.progress_horizontal).visibility == View.GONE) {
                findViewById<ConstraintLayout>(ViewIds.progress_horizontal).visibility = View.VISIBLE
                // An image load failure is swallowed, so the visibility change above still stands
                // even without the new icon.
                try {
                    Glide.with(this).load(R.drawable.ic_right_icon).into(findViewById<ImageView>(ViewIds.ivClose))
                } catch (e: Exception) {
                }
            } else {
                findViewById<ConstraintLayout>(ViewIds.progress_horizontal).visibility = View.GONE
                try {
                    Glide.with(this).load(R.drawable.ic_left_icon).into(findViewById<ImageView>(ViewIds.ivClose))
                } catch (e: Exception) {
                }
            }

        }

        findViewById<ConstraintLayout>(ViewIds.star_card_view).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_star_card_view",this)
            // Set to true before the external page opens; onResume clears it one second after the
            // activity comes back.
            AdsManager.hasActionPerformed = true
            gpsNavigationrateUs()
        }

        findViewById<ConstraintLayout>(ViewIds.share_card_view).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_share_card_view",this)
            gpsNavigationshareApp()
        }

        findViewById<ConstraintLayout>(ViewIds.noAds_card_view).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_noAds_card_view",this)
            // The purchase flow lives in the BillingManager built in onCreate.
            helper.purchaseAdsPackage()
        }

        findViewById<ConstraintLayout>(ViewIds.privacy_policy_card_view).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_privacy_policy_card_view",this)
            AdsManager.hasActionPerformed = true
            gpsToolpolicyApp()
        }

        // Evaluated once at setup: the row is visible only when consentManager exists and reports
        // isPrivacyOptionsRequired; a later change in that answer is not reflected until
        // clickListeners runs again.
        findViewById<ConstraintLayout>(ViewIds.cl_consent).visibility = if (consentManager != null && consentManager!!.isPrivacyOptionsRequired) {
            View.VISIBLE
        } else {
            View.GONE
        }


        findViewById<ConstraintLayout>(ViewIds.cl_consent).setOnClickListener {
            logAnalyticsForClicks("MainActivityGPS_cl_consent",this)
            // The empty lambda ignores the form's completion result; a null consentManager makes
            // the tap do nothing beyond logging.
            consentManager?.showPrivacyOptionsForm(this) {}
        }

    }

    /**
     * Wraps the coordinates in an osmdroid GeoPoint and starts a ReverseGeocodeTask whose callback
     * writes the result into AppConstants.myAddress; exceptions from creating or starting the task
     * are dropped, so geocoding never interrupts location handling in onLocationChanged.
     */
    private fun findAddressLocation(slLatitude: Double, slLongitude: Double) {
        try {
            val myLocation = GeoPoint(slLatitude, slLongitude)
            ReverseGeocodeTask(
                this,
                myLocation,
                AddressFetchCallback()
            ).execute()
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * A static nested class with no reference to the activity; its only effect is writing the
     * shared AppConstants.myAddress. On failure nothing is written, so myAddress keeps whatever
     * value it held before.
     */
    class AddressFetchCallback :
        ReverseGeocodeTask.ReverseGeocodeCallback {

        /**
         * A null address is stored as given, replacing any earlier value.
         */
        override fun onLocationFetched(address: String?) {
            AppConstants.myAddress = address
        }

        override fun onFetchingFailed() {}
    }

    /**
     * Returns an adaptive banner size from the window width in dp: on API 30 and above from the
     * current window bounds, otherwise from the default display's metrics, divided by density.
     * Example: 1080 px at density 2.75 gives 392.7, truncated by toInt() to 392 dp. One of the two
     * metrics is always assigned by the if/else, so the 0f branch only completes the expression.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        var windowMetrics: WindowMetrics? = null
        var displayMetrics: DisplayMetrics? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = windowManager.currentWindowMetrics
        } else {
            displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val adWidth = (if (windowMetrics != null) windowMetrics.bounds.width().toFloat() else if (displayMetrics != null) {
            displayMetrics.widthPixels.toFloat()
        } else {
            0f
        }) / resources.displayMetrics.density
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth.toInt())
    }

    /**
     * Prepares a high-accuracy request for a fix every 4000 ms, accepting them as often as every
     * 2000 ms, then builds a client with this activity as both connection callback and failure
     * listener and connects; updates start only later, in onConnected. Any exception is swallowed,
     * which can leave googleApiClient unassigned.
     */
    private fun getingNewCurrentLocation() {

        try {
            locationRequest = LocationRequest()
            locationRequest.setInterval(4000)
            locationRequest.setFastestInterval(2000)
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            googleApiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()
            // Connecting is asynchronous; onConnected is called once the client is ready.
            googleApiClient.connect()

        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Suspension is ignored, so no new fixes arrive and AppConstants keeps its earlier values.
     */
    override fun onConnectionSuspended(i: Int) {
    }

    /**
     * A failed connection is ignored in the same way; AppConstants.myLat and myLng are then never
     * updated from this screen.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * Registers this activity as the LocationListener for locationRequest. The MissingPermission
     * lint is suppressed because no permission check is made here; an exception thrown by the
     * request, for example when location permission is not granted, is caught and no updates are
     * delivered.
     */
    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
        } catch (e: Exception) {
        }
    }

    /**
     * Removes this activity as a listener; it is called after the first usable fix and again in
     * onDestroy, and when the client is by then disconnected or unassigned the resulting exception
     * is caught, so the second call has no effect.
     */
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (e: Exception) {
        }
    }

    /**
     * Hands AdsManager the outer bannerConstrait, the adContainer inside the smallAd view and the
     * size computed for the current window; the size is worked out once, each time this runs from
     * onCreate.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val myAdContainer = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val mAdView = AdView(this@MainActivityGPS)
        val adSize = getAdBannerSizeDynamicallyGps()
        mAdView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(adContainer, myAdContainer, this@MainActivityGPS, adSize)
    }

    /**
     * Order matters here: setContentView precedes every findViewById, consentManager is set before
     * clickListeners, and view is set before the banner method reads it; location setup starts
     * early so a fix can arrive while the rest loads.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logAnalyticsForClicks("MainActivityGPS_onCreate",this)
        consentManager = ConsentManager.getInstance(this)

        sharedPreferences = this.getSharedPreferences(packageName, Context.MODE_PRIVATE)
        view = findViewById<View>(R.id.smallAd)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // versions skip the request; the result is ignored either way.
            requestXPermissions(this, this, arrayOf(Manifest.permission.POST_NOTIFICATIONS)) {}
        }
        helper = BillingManager(this@MainActivityGPS)
        getingNewCurrentLocation()

        // A stored key wins over the SplashActivity default; Kotlin's toString() on a null result
        // gives the text "null", so the config field is never set to null.
        BingMapConfig.CONSTANT_BING_KEY = sharedPreferences.getString(
            "osm_key",
            SplashActivity.bingKey
        ).toString()
        BingMapConfig.constantgeonameKey = sharedPreferences.getString(
            "geoname_key",
            SplashActivity.geonamingKey
        ).toString()
        // The !! holds because the default passed in is the non-null lastDate, unless a null was
        // stored under that key.
        lastDate = sharedPreferences.getString("currentDateLastDate", lastDate)!!

        // The same yyyyMMdd pattern is used for the stored value, so the two strings compare equal
        // exactly when they name the same day.
        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("yyyyMMdd")
        val currentDate = dateFormat.format(Calendar.getInstance().time)
        // When the stored day differs from today, today is saved and read back, so lastDate equals
        // currentDate after this block; apply() writes to disk later, but the in-memory
        // preferences return the new value at once.
        if (lastDate != currentDate) {
            val editor = sharedPreferences.edit()
            editor.putString("currentDateLastDate", currentDate).apply()
            lastDate = sharedPreferences.getString("currentDateLastDate", currentDate)!!
        }

        // The grid is built first, then the side-panel listeners, then the banner, which needs the
        // view field set above.
        mainRecyclerViewItem()
        clickListeners()
        gpsNavigationBannerAdsSmall()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun mainRecyclerViewItem() {
        val adapter_Items: RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>
        // Two tiles per row, giving six rows for the twelve entries.
        val recyclerViewLayoutManager = GridLayoutManager(applicationContext, 2)
        binding.mainScreenRecyclerView.layoutManager = recyclerViewLayoutManager
        val images = arrayOf<Int>(
            R.drawable.my_location,
            R.drawable.earthmapiconnew,
            R.drawable.globe_withoutbgicon,
            R.drawable.ic_street_view,
            R.drawable.ic_satellite_finders_,
            R.drawable.ic_parking_tracker,
            R.drawable.save_location_main_screen,
            R.drawable.ic_near_by_places,
            R.drawable.traffic_status_main_screen,
            R.drawable.navigation,
            R.drawable.compass_new,
            R.drawable.speedometer_new
        )
        val names = arrayOf<String>(
            "My Location",
            "Earth Map Satellite",
            "3D Globe Explorer",
            "360 Street View",
            "Satellite Finder",
            "Parking Tracker",
            "Saved Locations",
            "Nearby Places",
            "Traffic Status",
            "Navigation",
            "Compass",
            "Speedometer"
        )
        // Positions handled by navigate(), in the same order as names
        val positions = arrayOf<Int>(1, 2, 9, 15, 11, 3, 8, 5, 4, 12, 13, 16)

        val list: MutableList<SlideItem> = ArrayList()
        for (i in names.indices) {
            list.add(SlideItem(images[i], names[i], positions[i]))
        }
        // The activity is passed for both remaining parameters; it implements PositionListener,
        // whose ItemPosition receives tile taps.
        adapter_Items = ItemListAdapter(list, this, this)
        binding.mainScreenRecyclerView.adapter = adapter_Items

        // Notifies the adapter just attached so the grid draws the full list.
        adapter_Items.notifyDataSetChanged()

    }

    /**
     * Forwards the received code to navigate(); codes with no branch there, such as 6, 7, 10 or
     * 14, only log the click.
     */
    override fun ItemPosition(position: Int) {

        navigate(position)
    }

    /**
     * Each code opens one screen. Codes 1, 2, 3, 4, 5, 8, 11, 12 and 13 first request
     * ACCESS_FINE_LOCATION and, if it is granted, require location services to be on, otherwise
     * showing the enable-GPS dialog; a denied request does nothing further here. Codes 9, 15 and
     * 16 skip both checks. Codes 5, 8 and 11 start their screen with plain startActivity; the rest
     * go through mediationBeforeClick with the interstitial objects. Example: "Nearby Places"
     * carries 5, so NearByPlacesNew opens directly once both checks pass.
     */
    private fun navigate(position: Int) {
        logAnalyticsForClicks("MainActivityGPS_navigate",this)
        when (position) {

            1 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, MyLocationGPSNew::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }
            }

            2 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, EarthMapSatelliteActivity::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }

            }

            3 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, ParkingOptionsActivity::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }

            }

            4 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, LiveTrafficNew::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }

            }

            5 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            startActivity(Intent(this, NearByPlacesNew::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }

            }

            8 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            // The shared AppConstants.activityFromPostion is set to 1 before the
                            // start call, so it is already in place when SaveLocationNew is
                            // created.
                            AppConstants.activityFromPostion = 1
                            startActivity(Intent(this, SaveLocationNew::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }
            }

            9 -> {
                mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, PathsPolygonsLabelsActivity::class.java))
            }

            11 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            startActivity(Intent(this, SatelliteFinderActivity::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }
            }

            12 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, NavigationNew::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }
            }

            13 -> {
                requestXPermissions(this, this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )) { isGranted ->
                    if (isGranted) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, CompassActivity::class.java))
                        } else {
                            LocationUtils.showEnableGPSDialog(this)
                        }
                    }
                }
            }

            15->{
                mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, AllCountriesActivity::class.java))
            }

            16->{
                mediationBeforeClick(this,AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, SpeedoMeterOptionActivity::class.java))
            }
        }
    }

    /**
     * Sends a plain-text share of the store page through a chooser; any exception from building or
     * starting it is dropped.
     */
    private fun gpsNavigationshareApp() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=gps.navigation.maps.directions.location.finder.pro"
            )
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Opens the store page with an ACTION_VIEW intent; if starting it throws, for example when no
     * app handles it, the exception is dropped and nothing is shown.
     */
    private fun gpsNavigationrateUs() {
        try {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=gps.navigation.maps.directions.location.finder.pro")
                )
            )
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     * Opens the privacy policy page with ACTION_VIEW; unlike the share and rate handlers, a
     * failure is printed to the log.
     */
    private fun gpsToolpolicyApp() {
        try {

            val intentToolPolicyApp = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://privacy-policy.example/home")
            )
            startActivity(intentToolPolicyApp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Every fix is written to AppConstants, including zero coordinates; only a fix with both
     * latitude and longitude nonzero triggers geocoding and ends updates. Example: latitude 0.0
     * with longitude 12.5 is stored, but updates keep coming until a fix with both values nonzero
     * arrives.
     */
    override fun onLocationChanged(location: Location) {
        try {
            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude

            Log.i("MyLocation", "latitude : " + location.latitude)
            Log.i("MyLocation", "longitude : " + location.longitude)

            if (location.latitude != 0.0 && location.longitude != 0.0) {

                findAddressLocation(location.latitude, location.longitude)

                // After the first usable fix, updates are removed and the client disconnected, so
                // further fixes are not requested from this client.
                stopLocationUpdates()
                if (googleApiClient.isConnected) {
                    googleApiClient.disconnect()
                }
            }

        } catch (e: Exception) {
        }

    }

    /**
     * Does not call super, so back never closes the screen directly; the rating dialog comes
     * first, and once onShowRating is set every later press opens the exit dialog.
     */
    override fun onBackPressed() {
        AdsManager.hasActionPerformed = true
        if (onShowRating) {
            showExitDialog()
        } else {
            showRatingDialogue()
        }
    }

    /**
     * A rating of 3.0 or more opens the store page; anything lower builds a feedback email with
     * the value in its body, for example "Rating: 2.5".
     */
    private fun onRating(rating: Float) {
        if (rating >= 3.0) {
            rateUsApp(this)
        } else {
            val selectorIntent = Intent(Intent.ACTION_SENDTO)
            // A mailto: selector limits the chooser to apps that handle email, while the
            // ACTION_SEND intent still carries the recipient, subject and text extras.
            selectorIntent.data = Uri.parse("mailto:")

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rating Live Earth Map 3D Globe")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Rating: $rating")

            emailIntent.selector = selectorIntent
            startActivity(Intent.createChooser(emailIntent, "Send email..."))

        }
    }

    /**
     * Opens the store page through the given context; an exception on start is dropped.
     */
    private fun rateUsApp(context: Context) {
        try {
            context.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=gps.navigation.maps.directions.location.finder.pro")
                )
            )
        } catch (e: java.lang.Exception) {
        }
    }



    /**
     * Creates a fresh no-title, cancelable dialog with a transparent window background so only the
     * layout's own shape shows. Cancel dismisses it and sets hasActionPerformed back to false;
     * Exit dismisses it and closes the app.
     */
    private fun showExitDialog() {
        dialog = Dialog(this)

        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.setContentView(R.layout.exit_dialog)
            val window = dialog!!.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val noGPSTool = dialog!!.findViewById<TextView>(R.id.noGPSTool)
            val yesGPSTool = dialog!!.findViewById<TextView>(R.id.yesGPSTool)

            noGPSTool.setOnClickListener {
                logAnalyticsForClicks("MainActivityGPS_showExitDialog_cancelBtn",it.context)
                dialog!!.dismiss()
                AdsManager.hasActionPerformed = false
            }
            yesGPSTool.setOnClickListener {
                logAnalyticsForClicks("MainActivityGPS_showExitDialog_exitBtn",it.context)
                dialog!!.dismiss()
                // finishAndRemoveTask finishes the task and removes it from recents, and
                // finishAffinity finishes the activities below this one with the same affinity,
                // before finish() ends this activity.
                finishAndRemoveTask()
                finishAffinity()
                finish()
            }

            dialog!!.show()
        }

    }
    /**
     * The rating starts at 4.5, so Rate now without touching the bar takes the store path in
     * onRating, since 4.5 is at least 3.0; the listener overwrites the captured local with each
     * change. onShowRating is set before show(), so closing the dialog in any way still makes the
     * next back press open the exit dialog.
     */
    private fun showRatingDialogue() {
        dialog = Dialog(this)
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.setContentView(R.layout.rating_dialogue)
            val window = dialog!!.window
            window!!.setBackgroundDrawableResource(android.R.color.transparent)

            val ratingBar = dialog!!.findViewById<RatingBar>(R.id.rateUSbarGPSTool)
            var rating = 4.5f

            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, value, _ ->
                rating = value
            }
            val ic_cross = dialog!!.findViewById<ImageView>(R.id.ic_cross)
            // The cross dismisses the dialog and sets hasActionPerformed back to false, leaving
            // the user on this screen.
            ic_cross.setOnClickListener {
                logAnalyticsForClicks("MainActivityGPS_showRatingDialogue_ic_cross",it.context)
                dialog!!.dismiss()
                AdsManager.hasActionPerformed = false
            }

            val tv_exit = dialog!!.findViewById<TextView>(R.id.tv_exit)
            // Exit closes the app from inside the rating dialog, in the same finish order as the
            // exit dialog, then dismisses the dialog.
            tv_exit.setOnClickListener {
                logAnalyticsForClicks("MainActivityGPS_showRatingDialogue_tv_exit",it.context)
                finishAndRemoveTask()
                finishAffinity()
                finish()
                dialog!!.dismiss()
            }

            val tv_rate_now = dialog!!.findViewById<TextView>(R.id.tv_rate_now)
            // The dialog is dismissed before onRating starts the store page or email chooser,
            // passing the latest value taken from the bar.
            tv_rate_now.setOnClickListener {
                logAnalyticsForClicks("MainActivityGPS_showRatingDialogue_tv_rate_now",it.context)
                dialog!!.dismiss()
                onRating(rating)
            }
            onShowRating = true
            dialog!!.show()
        }
    }
    override fun onDestroy() {
        try {
            // The try also catches the case where googleApiClient was never assigned because setup
            // threw, as reading an unset lateinit throws.
            // Updates are stopped before super.onDestroy() so this listener is not called after
            // the activity is gone, and before disconnect(), as a disconnected client refuses it.
            stopLocationUpdates()
            if (googleApiClient.isConnected) {
                googleApiClient.disconnect()
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Whichever dialog is current is dismissed and not reopened on resume, so a rating being
     * chosen is lost when the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Reset the flag after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            if (AdsManager.hasActionPerformed) {
                AdsManager.hasActionPerformed = false
            }
        }, 1000)
    }
}
