/*
 * Shows a 360° panorama that the user can drag and pinch, built from an image fetched by id, with
 * two thumbnails that trade places with the shown panorama, plus a toolbar, a back button and an
 * adaptive banner ad. onCreate reads the ids and titles from the intent, loads the thumbnails with
 * Glide and calls initVRLibrary. That library's bitmap provider calls loadImage, which fetches the
 * shown id's image with Picasso, scales it to the library's maximum texture size and returns it
 * through the callback. A thumbnail tap swaps ids, reloads both thumbnails, shows the matching
 * surface and builds a new library through initVRLibrary1 or initVRLibrary2. mVRLibrary holds the
 * most recently built library, which every loader's success callback reads.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import com.asha.vrlib.MDVRLibrary
import com.asha.vrlib.model.MDRay
import com.asha.vrlib.plugins.hotspot.IMDHotspot
import com.asha.vrlib.texture.MD360BitmapTexture
import com.bumptech.glide.Glide
import com.squareup.picasso.Target
import com.squareup.picasso.Picasso

import gps.navigation.maps.directions.location.finder.pro.R

import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.location.NetworkDialogs
import app.satellite.ui.ActivityShowStreetView360Binding

/**
 * Shows up to three 360° panoramas whose ids arrive as intent extras. The first is shown in
 * surface_views and a tapped thumbnail's in surface_views1 or surface_views2, one surface visible
 * at a time; streetviewimg1 holds the one shown, streetviewimg2/3 the thumbnails'.
 */
class ShowStreetViewThreeSixtyNMap : AppCompatActivity() {
    /**
     * Inflated at the start of onCreate; every other member reads it, and a lateinit read before
     * that point throws.
     */
    lateinit var binding: ActivityShowStreetView360Binding
    /**
     * The smallAd view, found in onCreate; gpsNavigationBannerAdsSmall dereferences it with !!, so
     * it must be set before that call.
     */
    var view: View? = null
    /**
     * Overwritten by each initVRLibrary variant, so after a thumbnail tap it points to the library
     * on the newly visible surface, not the first one.
     */
    private var mVRLibrary: MDVRLibrary? = null
    var countryName = ""
    var place = ""
    var uri: Uri? = null
    var includeBanner: LinearLayout? = null
    /**
     * Picasso keeps only a weak reference to a Target, so this field is the strong reference that
     * keeps the pending callback alive until the bitmap arrives.
     */
    private var mTarget: Target? = null
    /**
     * The id of the panorama being shown; all three loaders build their URL from this field, and
     * the thumbnail taps swap it with streetviewimg2 or streetviewimg3.
     */
    private var streetviewimg1 = ""
    private var streetviewimg2 = ""
    private var streetviewimg3 = ""
    var back: ImageView? = null
    private fun buttonClickListeners() {
        binding.back.setOnClickListener { v: View? -> onBackPressed() }
    }
    /**
     * Returns an anchored adaptive banner size for the window width converted to dp; API 30 and
     * later read the window bounds, and older versions use the deprecated display metrics.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            width = bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        val density = resources.displayMetrics.density
        // Pixels divided by density gives dp, truncated, e.g. 1080 px at density 2.625 gives 411
        // dp.
        val adWidth = (width / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * The container is looked up inside view, the smallAd layout, while the banner group is looked
     * up on the whole activity.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerViewGroup =
            findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainer =
            view!!.findViewById<LinearLayout>(R.id.adContainer)
        val mAdView: AdView = AdView(this)
        val adSize: AdSize = getAdBannerSizeDynamicallyGps()
        mAdView.setAdSize(adSize)

        // AdsManager receives the container, the group, this activity and the computed size.
        AdsManager.loadGPSNavigationBannerForMainMediation( adContainer,bannerViewGroup,this,adSize)



    }

    /**
     * Builds the first library on surface_views; the bitmap is not fetched here but when the
     * library asks its provider for one.
     */
    private fun initVRLibrary() {
        try {
            val builder = MDVRLibrary.with(this)
            builder.displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
            builder.interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
            // The library calls this provider when it needs a texture, and loadImage answers later
            // through the callback, once Picasso delivers.
            builder.asBitmap(MDVRLibrary.IBitmapProvider { callback ->
                loadImage(
                    uri,
                    callback
                )
            })

            // Hotspot hits are ignored, the same as NoOpHotspotListener does for the other two
            // surfaces.
            builder.listenTouchPick(MDVRLibrary.ITouchPickListener { hitHotspot: IMDHotspot?, ray: MDRay? -> })
            builder.pinchEnabled(true)
            mVRLibrary = builder.build(findViewById<GLSurfaceView>(R.id.surface_views))
        } catch (e: Exception) {
            // On any exception only a log entry is written, and mVRLibrary keeps its earlier
            // value, which is null on the first call.
            Log.e("sdfgsdfgsdf", "initVRLibrary: $e")
        }
    }

    /**
     * Same setup as initVRLibrary, but it renders into surface_views1.
     */
    private fun initVRLibrary1() {
        try {
            val builder = MDVRLibrary.with(this)
            builder.displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
            builder.interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
            builder.asBitmap(object : MDVRLibrary.IBitmapProvider {
                override fun onProvideBitmap(callback: MD360BitmapTexture.Callback) {
                    loadImage1(uri, callback)
                }
            })
            builder.listenTouchPick(NoOpHotspotListener())
            builder.pinchEnabled(true)
            mVRLibrary = builder.build(findViewById<GLSurfaceView>(R.id.surface_views1))
        } catch (e: Exception) {
            Log.e("sdfgsdfgsdf", "initVRLibrary: $e" )
        }
    }

    /**
     * Same setup as initVRLibrary, but it renders into surface_views2.
     */
    private fun initVRLibrary2() {
        try {
            val builder = MDVRLibrary.with(this)
            builder.displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
            builder.interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
            builder.asBitmap(object : MDVRLibrary.IBitmapProvider {
                override fun onProvideBitmap(callback: MD360BitmapTexture.Callback) {
                    loadImage2(uri, callback)
                }
            })
            builder.listenTouchPick(NoOpHotspotListener())
            builder.pinchEnabled(true)
            mVRLibrary = builder.build(findViewById<GLSurfaceView>(R.id.surface_views2))
        } catch (e: Exception) {
            Log.e("sdfgsdfgsdf", "initVRLibrary: $e" )
        }
    }

    private fun loadImage(uri: Uri?, callback: MD360BitmapTexture.Callback) {
        // Assigned before the request starts so the field holds this target for the whole load.
        mTarget = object : Target {
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                Log.e("safsfasf", "onBitmapFailed drawable failed: $errorDrawable")
                Log.e("safsfasf", "onBitmapFailed exception: " + e.message)
                binding.loadAnim.visibility = View.GONE
                Toast.makeText(this@ShowStreetViewThreeSixtyNMap, "Unable to load the 360° view", Toast.LENGTH_SHORT).show()
            }

            // Picasso calls this before the load starts, passing the bluegreater_icon placeholder
            // set on the request.
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                Log.e("safsfasf", "onBitmapFailed placeholder failed to load: $placeHolderDrawable")
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                // Gives the library the bitmap's final size before the texture is handed over;
                // this goes to whichever library mVRLibrary holds when the bitmap arrives.
                mVRLibrary!!.onTextureResize(bitmap!!.width.toFloat(), bitmap.height.toFloat())
                callback.texture(bitmap)
                // loadAnim is hidden here and in onBitmapFailed, so it stays visible only when
                // offline.
                binding.loadAnim.visibility = View.GONE
            }
        }
        try {
            // When offline no request is made, so the callback never receives a texture and
            // loadAnim stays visible.
            if(NetworkDialogs.isNetworkAvailable(this)){
                val request = Picasso.get()
                    .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg1")
                // Together with onlyScaleDown and centerInside, this keeps the aspect ratio and
                // only shrinks, e.g. 8192×4096 with a max texture size of 4096 becomes 4096×2048,
                // while 2048×1024 is left as is.
                request.resize(
                    callback.maxTextureSize,
                    callback.maxTextureSize
                )
                request.onlyScaleDown()
                request.centerInside()
                request.placeholder(R.drawable.bluegreater_icon)
                // Loading into the field's target lets onBitmapLoaded or onBitmapFailed finish the
                // request.
                request.into(mTarget!!)
            }else{
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Exceptions thrown while building the request are only logged, so loadAnim stays
            // visible in that case as well.
            Log.e("fassafsafs" , "loadImage: $e" )
        }
    }

    /**
     * Same as loadImage, for the panorama of image1's tap.
     */
    private fun loadImage1(uri: Uri?, callback: MD360BitmapTexture.Callback) {
        mTarget = object : Target {
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                Log.e("safsfasf", "onBitmapFailed drawable failed: $errorDrawable")
                Log.e("safsfasf", "onBitmapFailed exception: " + e.message)
                binding.loadAnim.visibility = View.GONE
                Toast.makeText(this@ShowStreetViewThreeSixtyNMap, "Unable to load the 360° view", Toast.LENGTH_SHORT).show()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                Log.e("safsfasf", "onBitmapFailed placeholder failed to load: $placeHolderDrawable")
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                mVRLibrary!!.onTextureResize(bitmap!!.width.toFloat(), bitmap.height.toFloat())
                callback.texture(bitmap)
                binding.loadAnim.visibility = View.GONE
            }
        }
        try {
            if(NetworkDialogs.isNetworkAvailable(this)){
                val request = Picasso.get()
                    .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg1")
                request.resize(
                    callback.maxTextureSize,
                    callback.maxTextureSize
                )
                request.onlyScaleDown()
                request.centerInside()
                request.placeholder(R.drawable.bluegreater_icon)
                request.into(mTarget!!)
            }else{
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("fassafsafs" , "loadImage: $e" )
        }
    }

    /**
     * Same as loadImage, for the panorama of image2's tap.
     */
    private fun loadImage2(uri: Uri?, callback: MD360BitmapTexture.Callback) {
        mTarget = object : Target {
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                Log.e("safsfasf" , "onBitmapFailed drawable failed: $errorDrawable")
                Log.e("safsfasf" , "onBitmapFailed exception: " + e.message)
                binding.loadAnim.visibility = View.GONE
                Toast.makeText(this@ShowStreetViewThreeSixtyNMap, "Unable to load the 360° view", Toast.LENGTH_SHORT).show()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                Log.e("safsfasf" , "onBitmapFailed placeholder failed to load: $placeHolderDrawable")
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                mVRLibrary!!.onTextureResize(bitmap!!.width.toFloat(), bitmap.height.toFloat())
                callback.texture(bitmap)
                binding.loadAnim.visibility = View.GONE
            }
        }
        try {
            if(NetworkDialogs.isNetworkAvailable(this)){
                val request = Picasso.get()
                    .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg1")
                request.resize(
                    callback.maxTextureSize,
                    callback.maxTextureSize
                )
                request.onlyScaleDown()
                request.centerInside()
                request.placeholder(R.drawable.bluegreater_icon)
                request.into(mTarget!!)
            }else{
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("fassafsafs" , "loadImage: $e" )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowStreetView360Binding.inflate(layoutInflater)
        setContentView(binding.root)
        InterstitialAds.logAnalyticsForClicks("ShowStreetViewThreeSixtyNMap_onCreate", this)

        view = findViewById(R.id.smallAd)

        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null", so these fields are never Kotlin null.
        countryName = intent.getStringExtra("Country").toString()
        place = intent.getStringExtra("Places").toString()
        // The "External Link" id is the first panorama shown; the two "Internal Link" ids feed the
        // thumbnails.
        streetviewimg1 = intent.getStringExtra("External Link").toString()
        streetviewimg2 = intent.getStringExtra("Internal Link 1").toString()
        streetviewimg3 = intent.getStringExtra("Internal Link 2").toString()

        binding.toolbarText.text = countryName
        binding.toolbarText2.text = place

        // The base comes from the drive.url system property, or its default when the property is
        // unset, followed by the download query and the id.
        Glide.with(this)
            .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg2")
            .into(binding.image1)

        Glide.with(this)
            .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg3")
            .into(binding.image2)

        // Must follow the intent reads, because loadImage builds its URL from streetviewimg1.
        initVRLibrary()
        buttonClickListeners()
        // Runs after view is assigned, which this call dereferences with !!.
        gpsNavigationBannerAdsSmall()

        // setOnClickListener replaces the listener set by buttonClickListeners; both call
        // onBackPressed.
        binding.back.setOnClickListener {
           onBackPressed()
        }

        // Tapping image1 shows the panorama it displays, and image1 then displays the one shown
        // before.
        binding.image1.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ShowStreetViewThreeSixtyNMap_image1", this)
            // Swaps the two ids: also returns the old streetviewimg2 before its lambda stores the
            // old streetviewimg1 there, e.g. "A","B" becomes "B","A".
            streetviewimg1 = streetviewimg2.also { streetviewimg2 = streetviewimg1 }
            Glide.with(this)
                .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + streetviewimg2)
                .into(binding.image1)

            Glide.with(this).load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg3").into(binding.image2)
            // Only one of the three surfaces is visible at a time; this branch shows
            // surface_views1 for the panorama swapped in.
            binding.surfaceViews.visibility = View.GONE
            binding.surfaceViews2.visibility = View.GONE
            binding.surfaceViews1.visibility = View.VISIBLE
            // Builds a fresh library on surface_views1 on each tap, replacing mVRLibrary; its
            // provider then fetches the new streetviewimg1.
            initVRLibrary1()
        }

        // Tapping image2 shows the panorama it displays, and image2 then displays the one shown
        // before.
        binding.image2.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ShowStreetViewThreeSixtyNMap_image2", this)
            // Same swap as for image1, but with streetviewimg3, so the panorama shown before moves
            // into the second thumbnail.
            streetviewimg1 = streetviewimg3.also { streetviewimg3 = streetviewimg1 }
            // image1 is reloaded unchanged, since streetviewimg2 is not touched by this tap.
            Glide.with(this).load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + streetviewimg2).into(binding.image1)

            Glide.with(this).load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=$streetviewimg3").into(binding.image2)
            binding.surfaceViews.visibility = View.GONE
            binding.surfaceViews1.visibility = View.GONE
            binding.surfaceViews2.visibility = View.VISIBLE
            // Builds a fresh library on surface_views2, which loadImage2 fills from the swapped
            // streetviewimg1.
            initVRLibrary2()
        }



    }

    /**
     * The click is logged after super.onBackPressed has run, then finish is called.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialAds.logAnalyticsForClicks("ShowStreetViewThreeSixtyNMap_onBackPressed", this)
        finish()
    }

    override fun onPause() {
        super.onPause()
    }

}
