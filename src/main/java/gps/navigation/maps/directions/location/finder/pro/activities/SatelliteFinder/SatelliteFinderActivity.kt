/*
 * Screen that guides the user to point the phone at a satellite picked from a list of satellites
 * above their location. In onCreate the orientation sensors are registered, the location is
 * fetched, and the view model is asked for satellites overhead; its observed response fills the
 * list. Picking a list item fetches that satellite's position and stores its azimuth and elevation
 * as targets. From then on, each sensor reading goes through updateRotation, which turns the dish
 * graphics, updates the angle texts and progress bars, and plays a sound and vibrates when heading
 * and tilt are both within 3 degrees of the targets. The sensor callbacks and the click handlers
 * share satellitePosition, satelliteInfo, elevationInDegrees and the speaker and vibration flags,
 * all on the main thread.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SatelliteFinder

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import app.adapter.SatelliteListAdapter
import ads.manager.getAdBannerSizeDynamicallyGps
import ads.manager.AdsManager.admobInterstitialAd
import ads.manager.AdsManager.loadGPSNavigationBannerForMainMediation
import ads.manager.InterstitialAds.logAnalyticsForClicks
import ads.manager.AdsManager.maxInterstitialGPSNavigation
import ads.manager.InterstitialAds.mediationBeforeClick
import app.satellite.ui.ActivitySatelliteFinderBinding
import app.model.SatellitePosition
import app.model.SatellitePosition.Position
import app.model.SatellitesResponse.Above as SatelliteAbove
import app.location.gps.LocationUtils
import app.location.gps.SatelliteInfoDialog
import app.location.LocationFetcher
import app.location.NotificationSoundPlayer
import app.location.isInternetOn
import app.location.requestXPermissions
import app.location.showToast
import app.viewmodel.MainViewModel
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get

/**
 * Acts as its own sensor listener and as the click listener for the satellite list adapter.
 */
class SatelliteFinderActivity : AppCompatActivity(), SensorEventListener, SatelliteListAdapter.SatelliteItemClickListener {
	/**
	 * Resolved through Koin when the activity object is constructed.
	 */
	private val viewModel: MainViewModel = get()
	/**
	 * Set when the enable-GPS dialog is shown, so the dialog appears only once. While it is set,
	 * onResume retries the location request.
	 */
	private var wentToSettings: Boolean = false
	private var isVibrationOn: Boolean = true
	private var isSpeakerOn: Boolean = true
	private lateinit var sensorManager: SensorManager
	private var accelerometer: Sensor? = null
	private var magnetometer: Sensor? = null
	private var rotationVectorSensor: Sensor? = null
	private lateinit var binding: ActivitySatelliteFinderBinding
	private var adapter: SatelliteListAdapter? = null
	/**
	 * Holds the last non-empty satellite list. requestLocationUpdates fetches satellites only
	 * while this is null or empty.
	 */
	private var satellitesList: List<SatelliteAbove>? = null
	private lateinit var soundPlayer: NotificationSoundPlayer
	/**
	 * Stays null until a position request succeeds. While it is null, updateRotation uses 500 for
	 * both errors, so no alert fires.
	 */
	private var satellitePosition: Position? = null
	/**
	 * Pitch in degrees taken from the accelerometer and magnetometer pair. It is written in
	 * onSensorChanged and read in updateRotation.
	 */
	var elevationInDegrees: Float = 0F
	private var satelliteInfo: SatelliteAbove? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivitySatelliteFinderBinding.inflate(layoutInflater)
		setContentView(binding.root)
		logAnalyticsForClicks("SatelliteFinderActivity", this)
		// Initialize the sound player
		soundPlayer = NotificationSoundPlayer(this)
		satelliteFinderBanner()
		initViews(binding)
		sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
		rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
		// This registers only when all three sensors exist. onResume still registers each sensor
		// that is not null, whatever this check found.
		if (rotationVectorSensor != null && accelerometer != null && magnetometer != null) {
			sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
		} else {
			showToast(this, getString(R.string.sensor_is_not_available))
		}
		if (hasLocationPermission()) {
			requestLocationUpdates()
		} else {
			// The callback requests location only when the permission is granted. A denial leaves
			// the screen without satellite data.
			requestXPermissions(this, this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) { isGranted ->
				if (isGranted) {
					requestLocationUpdates()
				}
			}
		}

		// A successful, non-empty response is always kept in satellitesList. The adapter is
		// refreshed here only while the list is showing; otherwise llSelectSatellite loads the
		// stored list when the user opens it.
		viewModel.satellitesResponse.observe(this) {
			try {
				if (it.isSuccessful) {
					val response = it.body()?.above
					if (!response.isNullOrEmpty()) {
						satellitesList = response
						if (binding.rvSatellites.isVisible) {
							adapter?.updateList(response)
						}
					} else {
						showToast(this, "No satellite data available")
					}
				} else {
					// Non-successful responses show the HTTP status message. A successful response
					// with a null or empty list shows its own toast instead.
					showToast(this, it.message() ?: "Unknown error")
				}
			} catch (e: Exception) {
				Log.e("TAG", "satellitesResponse: $e")
			}
		}

		onBackPressedDispatcher.addCallback(this,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					logAnalyticsForClicks("SatelliteFinderActivity_handleOnBackPressed", this@SatelliteFinderActivity)
					val isRecyclerViewVisible = binding.rvSatellites.isVisible
					// Back works in two steps: the first press closes the satellite list and shows
					// the finder again, and the next press leaves the screen.
					if (isRecyclerViewVisible) {
						binding.rvSatellites.isVisible = false
						binding.layoutSatelliteFinderMain.svRoot.isVisible = true
					} else {
						// mediationBeforeClick gets the interstitial objects and the
						// MainActivityGPS intent, then this activity finishes straight away.
						mediationBeforeClick(this@SatelliteFinderActivity,
							admobInterstitialAd,
							maxInterstitialGPSNavigation,
							(Intent(this@SatelliteFinderActivity, MainActivityGPS::class.java)))
					finish()
					}
				}
			}
		)
	}

	private fun hasLocationPermission(): Boolean {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
	}

	private fun hasVibrationPermission(): Boolean {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
	}

	private fun initViews(binding: ActivitySatelliteFinderBinding) {
		Glide.with(this).asGif().load(R.drawable.gif_signal_waves).into(binding.layoutSatelliteFinderMain.ivSatelliteDishWaves)
		binding.ivBack.setOnClickListener {
			onBackPressedDispatcher.onBackPressed()
		}
		val viewProperties = binding.layoutSatelliteFinderMain
		// Both angle texts start at 0 for current and target until a satellite is picked.
		viewProperties.tvRotate.text = getString(R.string.angles, 0, 0)
		viewProperties.tvElevation.text = getString(R.string.angles, 0, 0)
		viewProperties.llSelectSatellite.setOnClickListener { view ->
				logAnalyticsForClicks("SatelliteFinderActivity_llSelectSatellite", view.context)
			// The list is loaded from satellitesList only when it is being opened, so an open list
			// is not reloaded.
			if (!binding.rvSatellites.isVisible) {
				satellitesList?.takeIf { it.isNotEmpty() }?.let { adapter?.updateList(it) }
			}
			binding.rvSatellites.isVisible = true
			viewProperties.svRoot.isVisible = false
		}
		viewProperties.btnSatelliteInfo.setOnClickListener { view ->
			logAnalyticsForClicks("SatelliteFinderActivity_btnSatelliteInfo", view.context)
			val satelliteAbove = satelliteInfo
			val positions = satellitePosition
			// The info dialog needs both a stored position and the chosen satellite. Both are set
			// together in handleSuccessfulResponse, so nothing happens before the first successful
			// position request.
			if (positions != null && satelliteAbove != null) {
				val dialog = SatelliteInfoDialog(satelliteAbove, positions)
				dialog.show(this@SatelliteFinderActivity.supportFragmentManager, "satelliteInfo")
			}
		}
		viewProperties.ivSpeaker.setOnClickListener { view ->
			logAnalyticsForClicks("SatelliteFinderActivity_ivSpeaker", view.context)
			// The icon shows the new state: it picks the image before the flag is flipped.
			viewProperties.ivSpeaker.setImageResource(
				if (isSpeakerOn) R.drawable.ic_speaker_off
				else R.drawable.ic_speaker_on
			)
			isSpeakerOn = !isSpeakerOn
		}
		viewProperties.ivVibration.setOnClickListener { view ->
			logAnalyticsForClicks("SatelliteFinderActivity_ivVibration", view.context)
			viewProperties.ivVibration.setImageResource(
				if (isVibrationOn) R.drawable.ic_vibration_off
				else R.drawable.ic_vibration_on
			)
				isVibrationOn = !isVibrationOn
		}
		// The adapter starts empty and gets data through updateList.
		adapter = SatelliteListAdapter(mutableListOf(), this)
		binding.rvSatellites.adapter = adapter
	}

	/**
	 * The finder view comes back and the title updates before validation, so the title changes
	 * even when the request is then abandoned. The request needs satid, a cached fix in
	 * LocationFetcher.locate with latitude, longitude and altitude, and an internet connection.
	 */
	override fun onItemClick(item: SatelliteAbove) {
		logAnalyticsForClicks("SatelliteFinderActivity_onItemClick", this)
		binding.rvSatellites.isVisible = false
		binding.layoutSatelliteFinderMain.svRoot.isVisible = true
		binding.layoutSatelliteFinderMain.tvSelectedSatelliteTitle.text = item.satname
		val satelliteId = item.satid
		val latitude = LocationFetcher.locate?.latitude
		val longitude = LocationFetcher.locate?.longitude
		val altitude = LocationFetcher.locate?.altitude
		if (satelliteId == null || latitude == null || longitude == null || altitude == null) {
			showToast(this, "Invalid satellite data")
			return
		}
		if (!isInternetOn(this@SatelliteFinderActivity)) {
			showToast(this, "no internet connection")
			return
		}
		viewModel.getSatellitePosition(satelliteId, latitude, longitude, altitude, 100, getString(R.string.api_key)).observe(this)
		{ satellitePosition ->
			try {
				if (satellitePosition.isSuccessful && satellitePosition.body() != null) {
					val positions = (satellitePosition.body() as SatellitePosition).positions
					if (!positions.isNullOrEmpty()) {
						// Only the first entry of the returned positions is used as the target.
						handleSuccessfulResponse(positions[0], item)
					} else {
						// Handle the case where the list is empty
						showToast(this, "No positions available.")
					}
				} else {
					val errorMessage = satellitePosition.message()
					if (!errorMessage.isNullOrEmpty()) {
						showToast(this, errorMessage)
					}
				}
			} catch (e: Exception) {
				Log.e("TAG","onItemClick_EXP: $e")
			}
		}
	}
	/**
	 * Stores the target and its satellite, then resizes the bars so each bar's max equals its
	 * target. For example, an azimuth of 245.6 becomes 245, the rotate bar max becomes 245, and
	 * the text shows 0 of 245. A missing azimuth falls back to 180 and a missing elevation to 90.
	 */
	private fun handleSuccessfulResponse(
		position: Position,
		satelliteAbove: SatelliteAbove
	) {
		satellitePosition = position
		satelliteInfo = satelliteAbove
		val azimuth = satellitePosition?.azimuth?.toInt() ?: 180
		val viewProperties = binding.layoutSatelliteFinderMain
		// Showing this button also turns on progress resetting in updateRotation, which passes its
		// visibility as resetOnError.
		viewProperties.btnSatelliteInfo.isVisible = true
		viewProperties.pbRotate.max = azimuth
		viewProperties.pbElevation.max =
			satellitePosition?.elevation?.toInt() ?: 90
		viewProperties.tvRotate.text = getString(
			R.string.angles,
			0,
			satellitePosition?.azimuth?.toInt() ?: 0
		)
		// Initial rotation of the satellite container toward the azimuth
		ObjectAnimator.ofFloat(viewProperties.clRotatingSatelliteContainer, "rotation", azimuth.toFloat())
			.apply {
				duration = 1000
				start()
			}
	}

	/**
	 * The rotation is the compass azimuth in degrees, from -180 to 180. For a rotation of -90.4,
	 * the heading becomes 269 and angle becomes -90. Readings whose raw angle or stored elevation
	 * fall outside the checked ranges are dropped before any view changes.
	 */
	fun updateRotation(rotation: Float) {
		try {
			val angleInDegrees = normalizeAngle(rotation)
			val angle = rotation.toInt()
			val elevation = elevationInDegrees.toInt()
			if (angle !in -360..360 || elevation !in -90..90) return
			animateView(elevation, angleInDegrees.toFloat())
			val sat = satellitePosition
			// The value 500 is a sentinel used when no satellite has been picked. It lies far
			// outside -3..3, so no sound or vibration fires. The difference is taken the short way
			// round: an azimuth of 359 and a heading of 1 give 2, not 358.
			val rotateError = sat?.azimuth?.let { abs(it.toInt() - angleInDegrees).let { d -> minOf(d, 360 - d) } } ?: 500
			// The elevation error is a plain absolute difference, with no wrap-around.
			val elevationError = sat?.elevation?.let { abs(it.toInt() - elevation) } ?: 500
			// With no satellite chosen, both targets show as 0.
			val targetAzimuth = satellitePosition?.azimuth?.toInt() ?: 0
			val targetElevation = satellitePosition?.elevation?.toInt() ?: 0
			val viewProperties = binding.layoutSatelliteFinderMain
			viewProperties.apply {
				updateProgress(tvRotate, pbRotate, angleInDegrees, targetAzimuth, btnSatelliteInfo.isVisible)
				updateProgress(tvElevation, pbElevation, elevation, targetElevation, btnSatelliteInfo.isVisible)
			}
			val range = -3..3
			// Both errors are absolute values, so the check really means 0 to 3. For example, a
			// target of 120/40 with a heading of 122 and a tilt of 43 gives errors of 2 and 3, so
			// the alert fires. It fires again on every reading that stays in range.
			if (rotateError in range && elevationError in range) {
				// Sound depends on the speaker flag here, while triggerVibration checks the
				// vibration flag itself.
				if (isSpeakerOn) soundPlayer.playNotificationSound()
				triggerVibration()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}


	/**
	 * Sets the text to current and target. The bar shows current, except that it drops to 0 once
	 * current passes target by more than 3 while resetOnError is on. With a target of 120, a
	 * current of 123 shows 123, which ProgressBar clamps to its max of 120, and 124 shows 0.
	 */
	private fun updateProgress(textView: TextView, progressBar: ProgressBar, current: Int, target: Int, resetOnError: Boolean = true) {
		textView.text = getString(R.string.angles, current, target)
		progressBar.progress = when {
			resetOnError && current > target + 3 -> 0
			else -> current
		}
	}

	/**
	 * Kotlin's % keeps the sign of the angle, so negative results get 360 added. For example,
	 * -90.4 gives 269.6 and then 269, and 370 gives 10. toInt truncates the value.
	 */
	private fun normalizeAngle(angle: Float): Int {
		var normalized = angle % 360
		if (normalized < 0) normalized += 360
		return normalized.toInt()
	}

	/**
	 * These hold the latest accelerometer and magnetometer values. The pitch is worked out only
	 * after both have arrived at least once.
	 */
	private var gravity: FloatArray? = null
	private var geomagnetic: FloatArray? = null

	/**
	 * Each reading is handled at once on the main thread, where the sensor delivers it, before
	 * the framework reuses the event. The rotation vector gives the heading, and the accelerometer
	 * plus magnetometer pair gives the pitch, which is stored as the elevation. updateRotation is
	 * posted to the main thread, because it touches views.
	 */
	override fun onSensorChanged(event: SensorEvent?) {
		lifecycleScope.launch {
			// A null event matches no branch, so nothing happens.
			when (event?.sensor?.type) {
				Sensor.TYPE_ROTATION_VECTOR -> {
					val rotationMatrix = FloatArray(9)
					// getOrientation fills orientation[0] with the azimuth in radians, from -π to
					// π, which is converted to degrees below.
					SensorManager.getRotationMatrixFromVector(rotationMatrix, event!!.values)

					val orientation = FloatArray(3)
					SensorManager.getOrientation(rotationMatrix, orientation)

					val rotation = Math.toDegrees(orientation[0].toDouble()).toFloat()
					withContext(Dispatchers.Main) {
						updateRotation(rotation)
					}
				}

				Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD -> {
					// Save accelerometer and magnetometer data
					gravity = if (event!!.sensor.type == Sensor.TYPE_ACCELEROMETER) event.values.clone() else gravity
					geomagnetic = if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) event.values.clone() else geomagnetic

					if (gravity != null && geomagnetic != null) {
						val R = FloatArray(9)
						val I = FloatArray(9)
						val orientation = FloatArray(3)
						if (SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
							SensorManager.getOrientation(R, orientation)
							// Pitch is negated to form the elevation. This field is written here
							// and read in updateRotation, both on the main thread.
							elevationInDegrees = -Math.toDegrees(orientation[1].toDouble()).toFloat()
						}
					}
				}

			}
		}
	}

	/**
	 * Changes in sensor accuracy are ignored.
	 */
	override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
	}

	/**
	 * The first time location services are off, it shows the enable-GPS dialog and stops. After
	 * that, a fine or coarse permission lets the request go ahead: it clears the flag and loads
	 * satellites only when none are stored. Once the dialog has been shown, location being off no
	 * longer stops this branch.
	 */
	private fun requestLocationUpdates() {
		val isLocationEnabled: Boolean = LocationUtils.isLocationEnabled(this)
		if (!isLocationEnabled && !wentToSettings) {
			wentToSettings = true
			LocationUtils.showEnableGPSDialog(this)
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			wentToSettings = false
			if (satellitesList.isNullOrEmpty()) {
				LocationFetcher.getLocation(this) { location ->
					if (location != null) {
						try {
							if (!isInternetOn(this@SatelliteFinderActivity)) {
								showToast(this, "No internet connection")
							} else {
								val latitude = location.latitude
								val longitude = location.longitude
								val altitude = location.altitude
								// The result is not returned here. It arrives through the
								// satellitesResponse observer set up in onCreate.
								viewModel.getSatellites(latitude, longitude, altitude, 90, 18, getString(R.string.api_key))
							}
						} catch (e: Exception) {
							Log.e("TAG","requestLocationUpdates: $e")
						}
					}
				}
			}
		}
	}


	private fun satelliteFinderBanner() {
		val adView = AdView(this)
		// The banner load gets the ad container, the banner layout and this size.
		val bannerSize = getAdBannerSizeDynamicallyGps()
		adView.setAdSize(bannerSize)
		val container: LinearLayout = binding.smallAd.adContainer
		loadGPSNavigationBannerForMainMediation(container, binding.bannerConstrait,this, bannerSize)
	}

	/**
	 * Vibrates for 200 ms, only with the VIBRATE permission and the toggle on. API 26 and later
	 * use VibrationEffect, and older versions use the duration-only call.
	 */
	private fun triggerVibration() {
		// Vibrate for a short duration
		if (hasVibrationPermission() && isVibrationOn) {
			val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
			} else {
				vibrator.vibrate(200)
			}
		}
	}


	/**
	 * Readings stop while the screen is hidden. onResume registers them again.
	 */
	override fun onPause() {
		super.onPause()
		soundPlayer.stopNotificationSound()
		sensorManager.unregisterListener(this, rotationVectorSensor)
		sensorManager.unregisterListener(this, accelerometer)
		sensorManager.unregisterListener(this, magnetometer)
	}

	override fun onResume() {
		super.onResume()
		accelerometer?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
		magnetometer?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
		rotationVectorSensor?.let {  sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)}
		// Location is retried here only after the enable-GPS dialog has been shown.
		if (hasLocationPermission() && wentToSettings) {
			requestLocationUpdates()
		}
	}

	private var targetScaleY = 0f
	/**
	 * Turns the needle and waves to the heading and stretches the waves with the tilt. Both
	 * non-zero branches work out to 0.5 + elevation × 0.01, so 30 gives 0.8, -20 gives 0.3, and 0
	 * gives 0.5.
	 */
	private fun animateView(elevation: Int, rotation: Float) {
		val ivSatelliteDishNeedle = binding.layoutSatelliteFinderMain.ivSatelliteDishNeedle
		val ivSatelliteDishWaves = binding.layoutSatelliteFinderMain.ivSatelliteDishWaves
		applyRotationAnimationWithPivot(ivSatelliteDishNeedle, rotation)
		applyRotationAnimationWithPivot(ivSatelliteDishWaves, rotation)

		// Wave height grows with the elevation around a base scale of 0.5
		targetScaleY = when {
			elevation > 0 -> 0.5f + (elevation * 0.01).toFloat()
			elevation < 0 -> 0.5f - ((-elevation) * 0.01).toFloat()
			else -> 0.5f
		}

		// Start and end are the same value, so the waves take the new scale at once instead of
		// animating towards it.
		ObjectAnimator.ofFloat(ivSatelliteDishWaves, "scaleY", targetScaleY, targetScaleY).apply {
			duration = 1000
			start()
		}
	}

	/**
	 * The default pivot is the bottom centre, so the view swings about its base. The defaults come
	 * from the current size, which is 0 before layout.
	 */
	private fun applyRotationAnimationWithPivot(view: View, rotationValue: Float, pivotX:Float = view.width / 2.0f, pivotY:Float = view.height.toFloat()) {
		view.pivotX = pivotX
		view.pivotY = pivotY
		// As with the scale, equal start and end values set the rotation straight away.
		ObjectAnimator.ofFloat(view, "rotation", rotationValue, rotationValue).apply {
			duration = 1000
			start()
		}
	}
}
