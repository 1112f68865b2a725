/*
 * Lets the user enter a start and a destination address, by typing or by voice, then turns both
 * into coordinates and opens the navigation screen with them. A click on the navigation card
 * clears the destination, starts a destination lookup and then an origin lookup, and queues a
 * check behind them. The two callback classes write their results into the fragment's four
 * coordinate fields. That check reads the fields on the main thread and either starts navigation
 * or shows a toast. Voice input comes back through onActivityResult, where the request code picks
 * which text field receives the spoken text.
 */
package app.location.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM

import ads.manager.InterstitialAds
import app.core.ViewIds
import app.location.AppConstants
import app.location.GeocodeTask
import app.location.GeocodeTask.GeocodeCallback

import org.osmdroid.util.GeoPoint

/**
 * The four coordinate fields are shared state: the geocode callbacks write them, and the check
 * posted by the navigation click reads them.
 */
class ByAddressFragment : Fragment() {
    /**
     * Starts from the stored current position. An origin geocode result replaces it, and a failed
     * origin lookup marks it missing (0.0).
     */
    var originLat: Double = AppConstants.myLat
    var originLng: Double = AppConstants.myLng
    /**
     * 0.0 marks an unset destination. Each click clears them, so only its own geocode result can
     * set them.
     */
    var destLat: Double = 0.0
    var destLng: Double = 0.0
    /**
     * Set in onAttach. The click handler and both callbacks dereference it with !!, so they rely
     * on the fragment having been attached first.
     */
    var mContext: Context? = null
    /**
     * Assigned in onCreateView. onActivityResult and the posted check both read it later, after
     * the view exists.
     */
    lateinit var myview: View
    /**
     * Returns no creation extras, so view models built by the default factory get none of the
     * extras the fragment would otherwise supply.
     */
    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return CreationExtras.Empty
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        InterstitialAds.logAnalyticsForClicks("ByAddressFragment_onAttach",context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        myview = inflater.inflate(R.layout.fragment_by_address, container, false)
       // Fills the start field with the stored address, so the origin lookup has text to work with
       // even if the user never types there.
       myview.findViewById<EditText>(ViewIds.currentLocation).setText( AppConstants.myAddress)

        // Voice input: request code 1 fills the starting address, 2 the destination
        myview.findViewById<ImageView>(ViewIds.mic_icon1).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ByAddressFragment_mic_icon1",mContext)
            voiceLocationFinder(1)
        }
        myview.findViewById<ImageView>(ViewIds.mic_icon2).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ByAddressFragment_mic_icon2",mContext)
            voiceLocationFinder(2)
        }

        // Returning true marks the editor action as handled, so the keyboard's own action for that
        // key does not run after hideKeyboard.
        myview.findViewById<EditText>(ViewIds.currentLocation)
            .setOnEditorActionListener({ _, actionId, event ->
                hideKeyboard()
                true
            })

        myview.findViewById<EditText>(ViewIds.txtView_destinaton)
            .setOnEditorActionListener({ _, actionId, event ->
                hideKeyboard()
                true
            })

        myview.findViewById<CardView>(ViewIds.navigation_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ByAddressFragment_navigation_card_view",mContext)
            // The progress bar stays visible until the posted check hides it, or until an empty
            // field hides it early.
            myview.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            destLat = 0.0
            destLng = 0.0
            // Unlike the origin text, this text is not trimmed, so a field holding only spaces
            // still starts a lookup.
            val des = myview.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString()

            if (des!="" ) {
                // A new GeocodeTask is built on every click, because each task is started once
                // with execute().
                val destinationTask = GeocodeTask(mContext!!, des, DestinationLocationCallback(this))
                destinationTask.execute()
            } else {
                myview.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                Toast.makeText(mContext, "Enter Destination Address", Toast.LENGTH_LONG).show()
            }

            // The origin lookup runs whether or not a destination was given. An empty field only
            // shows a toast. Both lookups run in the background, one after the other.
            val ori = myview.findViewById<EditText>(ViewIds.currentLocation).text.toString().trim();

            if (ori.length > 0) {
                val originTask = GeocodeTask(mContext!!, ori, OriginLocationCallback(this))
                originTask.execute()
            }else{
                myview.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                Toast.makeText(mContext, "Enter Starting Address", Toast.LENGTH_LONG).show()
                }

            // Handler() binds to the current thread's looper, here the main thread, so the posted
            // block can touch views.
            val handler = Handler()
            // execute() runs the lookups one at a time on AsyncTask's serial executor, so this step,
            // queued behind them, posts the block after both have posted their results. A coordinate
            // still exactly 0.0 counts as missing.
            AsyncTask.SERIAL_EXECUTOR.execute { handler.post {
                // The user may have left the screen while the lookups ran.
                if (context == null) return@post
                // call the global variable inside the handler
                if (originLat != 0.0 && originLng != 0.0 && destLat != 0.0 && destLng!=0.0 )
                {
                    Log.i("equalszzz", " originLat: " + originLat)
                    Log.i("equalszzz", " originLng: " + originLng)
                    Log.i("equalszzz", " destLat: " + destLat)
                    Log.i("equalszzz", " destLng: " + destLng)

                    // Example: an origin of 48.85, 2.35 and a destination of 51.5, -0.12 are all
                    // nonzero, so navigation starts. A point exactly on the equator or the prime
                    // meridian, with a value of 0.0, would land in the else branch instead.
                    myview.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    directionMethod(
                        originLat,originLng,destLat,destLng
                    )
                }
                else
                {
                    // This branch covers a missing value on either side, including an empty field,
                    // so the user can see an earlier "Enter ..." toast followed by this one.
                    Toast.makeText(mContext, "Location Missing", Toast.LENGTH_LONG).show()
                    myview.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                }

            } }
        }
        return myview
    }

    /**
     * Toggles the soft keyboard through the input method manager. Any exception is ignored,
     * including requireContext failing once the fragment is detached.
     */
    private fun hideKeyboard() {
        try {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * Launches a free-form speech recognizer with a prompt. reqCode comes back unchanged in
     * onActivityResult and selects the field to fill. If no activity can handle the intent, the
     * user gets a toast and nothing else happens.
     */
    private fun voiceLocationFinder(reqCode: Int){
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "free_form")
        intent.putExtra(
            RecognizerIntent.EXTRA_PROMPT,
            "Speak")

        try {
            startActivityForResult(intent, reqCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mContext, "Speech not recognized", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * A cancelled or failed recognition leaves the field unchanged. Null data or an empty result
     * list throws, and the exception is caught and ignored, which also leaves the field as it was.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {


                try {
                    if (resultCode == Activity.RESULT_OK) {
                        val result: ArrayList<String> = data!!.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS
                        ) as ArrayList<String>
                        // Only the first entry of the recognizer's result list is used; any other
                        // candidates are dropped.
                        val sp = result[0]
                        myview.findViewById<EditText>(ViewIds.currentLocation)
                            .setText(sp)
                    }
                } catch (e: Exception) {

                }
            }
            2 -> {

                try {
                    if (resultCode == Activity.RESULT_OK) {
                        val result: ArrayList<String> = data!!.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS
                        ) as ArrayList<String>
                        val sp = result[0]
                        myview.findViewById<EditText>(ViewIds.txtView_destinaton)
                            .setText(sp)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }
  /**
   * Writes into the fragment's fields, which the click's check reads once both lookups have
   * reported.
   */
  private class OriginLocationCallback(private val fragment: ByAddressFragment) : GeocodeCallback {
      /**
       * A null point writes nothing, so the origin keeps its earlier value: the stored current
       * position or the result of an earlier click.
       */
      override fun onLocationFetched(location: GeoPoint?) {
          if (location != null) {
              try {
                  fragment.originLat = location.latitude
                  fragment.originLng = location.longitude
              } catch (e: Exception) {
              }
          }
      }

      /**
       * Zeroing the origin makes the posted check report the location as missing, rather than
       * quietly using a stale start point.
       */
      override fun onFetchingFailed() {
          fragment.originLat = 0.0
          fragment.originLng = 0.0
          Toast.makeText(fragment.mContext!!, "Location Not Find", Toast.LENGTH_SHORT).show()
      }
  }

    /**
     * Failure here only shows a toast. The click has already set both destination fields to 0.0,
     * so the check treats the destination as missing.
     */
    private class DestinationLocationCallback(private val fragment: ByAddressFragment) : GeocodeCallback {
        /**
         * A null point leaves the destination at the 0.0 the click set, which the check reads as
         * missing.
         */
        override fun onLocationFetched(location: GeoPoint?) {
            if (location != null) {
                try {
                    fragment.destLat = location.latitude
                    fragment.destLng = location.longitude
                } catch (e: Exception){ }
            }
        }

        override fun onFetchingFailed() {
            Toast.makeText(fragment.mContext!!, "Location Not Find", Toast.LENGTH_SHORT).show()
        }
    }

      /**
       * Puts the four coordinates under the keys lat, lng, d_lat and d_lng. ByCoordinatesFragment
       * starts the same activity with the same four keys.
       */
      private fun directionMethod(
        orignLat: Double,
        orignLng: Double,
        destLat: Double,
        destLng: Double,) {
        val intent = Intent(mContext, NavigationReadyActivityOSM::class.java)
        intent.putExtra("lat", orignLat)
        intent.putExtra("lng", orignLng)
        intent.putExtra("d_lat", destLat)
        intent.putExtra("d_lng", destLng)
        startActivity(intent)
    }
                /**
                 * mContext still holds the attached context at this point, so the analytics call
                 * has a context to log with.
                 */
                override fun onDetach() {
                        super.onDetach()
                        InterstitialAds.logAnalyticsForClicks("ByAddressFragment_onDetach",mContext)
                    }
        }
