/*
 * Sets up the app once per process. onCreate first stores the instance in myAppClass so getStr can
 * read string resources. It then initializes Firebase, requests the ad settings once from the
 * Realtime Database and builds the app-open ad manager, all inside one try block. A failure there
 * is swallowed, so the later steps still run. Finally it forces light mode and starts Koin with a
 * module that provides the repository and the view model.
 */
package gps.navigation.maps.directions.location.finder.pro.aads_gps

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import ads.manager.AdConfig
import ads.manager.AdsManager
import satellite.repository.SatelliteRepository
import app.viewmodel.MainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module

class AppClass : MultiDexApplication() {
    companion object {
       /**
        * Stays null if an earlier step in the try block throws.
        */
       var gpsNavigationAppOpenAdManager: GPSNavigationAppOpenAdManager? = null
        var myAppClass: AppClass? = null

        /**
         * Returns null until onCreate has set myAppClass.
         */
        fun getStr(resId: Int): String? {
            return myAppClass?.getString(resId)
        }
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)

    }
    private val viewModelModule = module {
        // Keeps one SatelliteRepository per Koin container, and Koin resolves its constructor
        // argument. MainViewModel gets its two dependencies resolved the same way.
        single { SatelliteRepository(get()) }
        viewModel { MainViewModel(get(), get()) }
    }

    override fun onCreate() {
        super.onCreate()
        myAppClass = this
        try {
            FirebaseApp.initializeApp(this)
            getDataFromFirebase()
            gpsNavigationAppOpenAdManager = GPSNavigationAppOpenAdManager(this)

        } catch (e: Exception) {
        }
        // Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        startKoin {
            androidContext(this@AppClass)
            androidLogger(Level.INFO)
            loadKoinModules(listOf(viewModelModule))
        }

    }

    private fun getDataFromFirebase() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("GPSNavigationUPDATEDADIDs")
        // Reads GPSNavigationUPDATEDADIDs/RelesAds once and does not listen for later updates. The
        // listener fires asynchronously, so AdsManager keeps its earlier values until it runs.
        myRef.child("RelesAds").addListenerForSingleValueEvent(AdConfigListener())
    }


    // Copies the remote ad settings into AdsManager
    class AdConfigListener : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Null when the node is absent, which leaves AdsManager and haveGotSnapshot unchanged.
            val adConfig = dataSnapshot.getValue(AdConfig::class.java)
            adConfig?.let {
                AdsManager.haveGotSnapshot = true
                AdsManager.shouldShowAdmob = it.isShould_show_admob
                AdsManager.next_ads_time = it.next_ads_time.toLong()
                AdsManager.current_counter = it.current_counter
                AdsManager.shouldShowAdmobAppOpenAdd = it.shouldShowAdmobAppOpenAdd
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // A cancelled read only logs, and AdsManager keeps its earlier values.
            Log.i("GPSNavigationMyAppAds", databaseError.message)
        }
    }

}
