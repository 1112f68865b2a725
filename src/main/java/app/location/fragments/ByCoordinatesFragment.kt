/*
 * Lets the user type origin and destination latitude and longitude, or fill the origin from the
 * stored current position, and then opens the same navigation screen the address fragment uses. No
 * lookup is involved. The navigation click parses the four text fields and either starts the
 * screen, passing the coordinates under the same four extra keys, or shows a toast.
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
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM

import ads.manager.InterstitialAds
import app.core.ViewIds
import app.location.AppConstants

class ByCoordinatesFragment : Fragment(){
    /**
     * Set in onCreateView, and read with !! by both click listeners.
     */
    var myView: View? = null
    /**
     * Set in onAttach. Only the analytics calls use it; the toast and the intent use the
     * fragment's own context instead.
     */
    private lateinit var mContext: Context
    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return CreationExtras.Empty
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        InterstitialAds.logAnalyticsForClicks("BycoordinatesFragment_onAttach",context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_by_coordinates, container, false)
        // Copies the stored position into the origin fields as text, for example 40.7128 becomes
        // "40.7128", which the navigation click later parses back into a number.
        myView!!.findViewById<ImageView>(R.id.currentLocation).setOnClickListener{
            InterstitialAds.logAnalyticsForClicks("BycoordinatesFragment_currentLocation",mContext)
            myView!!.findViewById<EditText>(ViewIds.latitude).setText(AppConstants.myLat.toString())
            myView!!.findViewById<EditText>(ViewIds.longitude).setText(AppConstants.myLng.toString())
        }

        myView!!.findViewById<CardView>(ViewIds.navigation_card_view).setOnClickListener{
            InterstitialAds.logAnalyticsForClicks("BycoordinatesFragment_navigation_card_view",mContext)
            val orignLat = myView!!.findViewById<EditText>(ViewIds.latitude).text.toString()
            val orignLng = myView!!.findViewById<EditText>(ViewIds.longitude).text.toString()
            val destLat = myView!!.findViewById<EditText>(ViewIds.des_latitude).text.toString()
            val destLng = myView!!.findViewById<EditText>(ViewIds.des_longitude).text.toString()
            // A field that is empty or not a number, such as "-" or "51,5", shows the toast below.
            if (orignLat.toDoubleOrNull() != null && orignLng.toDoubleOrNull() != null && destLat.toDoubleOrNull() != null && destLng.toDoubleOrNull() != null) {
                // No range check follows, so a value such as 200 for latitude is passed on as it
                // is. A value of 0.0 is also accepted here, unlike on the address screen.
                val orignLatValue = orignLat.toDouble()
                val orignLngValue = orignLng.toDouble()
                val destLatValue = destLat.toDouble()
                val destLngValue = destLng.toDouble()
                Log.i("equalszzz", " originLat: " + orignLatValue)
                Log.i("equalszzz", " originLng: " + orignLngValue)
                Log.i("equalszzz", " destLat: " + destLatValue)
                Log.i("equalszzz", " destLng: " + destLngValue)

                directionMethod(
                    orignLatValue,
                    orignLngValue,
                    destLatValue,
                    destLngValue
                )

            } else {
                Toast.makeText(context, "Location Not Found", Toast.LENGTH_LONG).show()
            }
        }
        return myView
    }
    /**
     * Started with the fragment's context. The extras use the same four keys as the address
     * fragment.
     */
    private fun directionMethod(
        orignLat: Double,
        orignLng: Double,
        destLat: Double,
        destLng: Double,) {
        val intent = Intent(context, NavigationReadyActivityOSM::class.java)
        intent.putExtra("lat", orignLat)
        intent.putExtra("lng", orignLng)
        intent.putExtra("d_lat", destLat)
        intent.putExtra("d_lng", destLng)
        startActivity(intent)
    }
                    /**
                     * Logs the detach event with the context saved in onAttach.
                     */
                    override fun onDetach() {
                        super.onDetach()
                        InterstitialAds.logAnalyticsForClicks("BycoordinatesFragment_onDetach",mContext)
                    }
        }
