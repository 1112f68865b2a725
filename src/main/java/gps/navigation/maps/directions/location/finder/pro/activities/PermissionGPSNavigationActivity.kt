/*
 * On first launch, this entry screen asks for fine-location permission and opens MainActivityGPS
 * once it is granted. It then stores "first"=false in this activity's private preferences. On
 * later launches it forwards straight to MainActivityGPS and finishes. The system's permission
 * answer arrives in onRequestPermissionsResult. That method either proceeds, offers to ask again
 * through a dialog when Android says a rationale is due, or offers the app settings page. A
 * privacy link opens a web page with ACTION_VIEW.
 */
package gps.navigation.maps.directions.location.finder.pro.activities

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import ads.manager.InterstitialAds.logAnalyticsForClicks

class PermissionGPSNavigationActivity : AppCompatActivity() {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    val GPS_REQUEST_ID_PERMISSIONS = 511
    lateinit var gpsToolcheckAgree: CheckBox
    /**
     * Assigned in onCreate before any click or permission result can read it, which the !! uses
     * rely on.
     */
    var sharedPreferences: SharedPreferences? = null

    private var listOfKeys = ArrayList<String>()


    /**
     * Back only logs and finishes; it does not navigate anywhere.
     */
    override fun onBackPressed() {
        logAnalyticsForClicks("PermissionGPSNavigationActivity_onBackPressed", this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_streetview)

        logAnalyticsForClicks("PermissionGPSNavigationActivity_onCreate", this)

        findViewById<TextView>(R.id.privacy).setOnClickListener {
            logAnalyticsForClicks("PermissionGPSNavigationActivity_privacy", this)
            gpsToolpolicyApp()
        }

        gpsToolcheckAgree = findViewById(R.id.check)

        // getPreferences gives a file private to this activity; a missing "first" key reads as
        // true, so a fresh install takes the first-launch branch.
        sharedPreferences = getPreferences(Context.MODE_PRIVATE)
        val isFirstLaunch= sharedPreferences!!.getBoolean("first", true)
        Log.i("intizzz","$isFirstLaunch")
        if (isFirstLaunch) {
            findViewById<Button>(R.id.next).setOnClickListener {
                logAnalyticsForClicks("PermissionGPSNavigationActivity_next", this)
                if (Build.VERSION.SDK_INT >= 23) {
                    gpsToolCheckRequestPermissions()
                }
                // Proceeds here only if the permission was already granted at click time;
                // otherwise navigation happens later, from onRequestPermissionsResult.
                if (gpsToolCheckRequestPermissions()) {
                    val editor = sharedPreferences!!.edit()
                    editor.putBoolean("first", false)
                    editor.apply()
                    // This activity is not finished on this path, so it stays in the back stack
                    // under MainActivityGPS.
                    startActivity(
                        Intent(
                            this@PermissionGPSNavigationActivity,
                            MainActivityGPS::class.java
                        )
                    )
                }
            }
        } else {
            // Later launches skip the screen entirely, and finish() removes it from the back
            // stack.
            startActivity(Intent(this@PermissionGPSNavigationActivity, MainActivityGPS::class.java))
            finish()
        }
    }

    private fun gpsToolpolicyApp() {
        // If no app can handle the VIEW intent, the exception is caught and only printed, so the
        // screen stays open.
        try {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://policy.example/home")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when fine location is already granted; otherwise it fires the asynchronous
     * system request with code 511 and returns false, leaving the outcome to
     * onRequestPermissionsResult.
     */
    fun gpsToolCheckRequestPermissions(): Boolean {
        val permissionLocation =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val listPermissionsNeeded = ArrayList<String>()
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                GPS_REQUEST_ID_PERMISSIONS
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == GPS_REQUEST_ID_PERMISSIONS) {
            // Fine location is preset to granted and then overwritten by the reported results;
            // e.g. permissions [FINE] with grantResults [DENIED] leaves FINE=DENIED and takes the
            // else branch.
            val perms = HashMap<String?, Int>()
            perms[Manifest.permission.ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED
            // Android delivers empty results when the request is interrupted; in that case nothing
            // happens and the user can press Next again.
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) perms[permissions[i]] = grantResults[i]
                // Same steps as the Next click: persist the flag, then open the main screen.
                if (perms[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED) {
                    val editor = sharedPreferences!!.edit()
                    editor.putBoolean("first", false)
                    editor.apply()
                    startActivity(
                        Intent(
                            this@PermissionGPSNavigationActivity,
                            MainActivityGPS::class.java
                        )
                    )
                } else {
                    // Android returns true here after a plain denial and false after "don't ask
                    // again"; below API 23 it is forced to false.
                    val shouldShowRationale = if (Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } else {
                        false
                    }
                    // OK re-asks through gpsToolCheckRequestPermissions and Cancel closes the
                    // screen.
                    if (shouldShowRationale) {
                        showGPSDialogOK(
                            "Service Permissions are required for this app"
                        ) { dialog, which ->
                            when (which) {
                                AlertDialog.BUTTON_POSITIVE -> gpsToolCheckRequestPermissions()
                                AlertDialog.BUTTON_NEGATIVE -> finish()
                            }
                        }
                    } else {
                        // With no rationale, the only way forward offered is the system settings
                        // page.
                        explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                    }
                }
            }
        }
    }

    /**
     * The same listener serves both buttons; callers tell them apart by the which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    fun showGPSDialogOK(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel", okListener)
            .create()
            .show()
    }

    /**
     * "Yes" opens the system details page for the hard-coded package name and leaves this screen
     * open; "Cancel" finishes it.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton("Yes") { _, _ ->
                startActivity(
                    Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:gps.navigation.maps.directions.location.finder.pro")
                    )
                )
            }
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->
                finish()
            })
        dialog.create().show()
    }
}
