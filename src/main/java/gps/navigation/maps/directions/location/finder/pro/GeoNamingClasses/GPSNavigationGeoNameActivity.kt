/*
 * Shows a place-search screen that hands the chosen place back to the activity that started it.
 * Each text edit sends a GeoNames query through Retrofit, and the matching response fills the
 * RecyclerView through a GeoNamesAdapter. Tapping a row, pressing the done icon or using any
 * keyboard action ends the screen with RESULT_OK and a GeoName under the extra
 * "GEONAME_CLASS_TO_ACTIVITY_RESULTS". The done path geocodes the raw text on the device instead
 * of reading the list, so it can succeed while the list is still empty. Leaving through the delete
 * icon or back sets no result, so the caller gets RESULT_CANCELED.
 */
package gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.manager.InterstitialAds
import app.satellite.ui.GeoNamesBinding
import app.location.BingMapConfig
import app.geocoder.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GPSNavigationGeoNameActivity : AppCompatActivity(), TextWatcher,
    TextView.OnEditorActionListener {
    /**
     * Sent as a string with each GeoNames request, so the value 100 goes out as "100".
     */
    private var maxRowsArea = 100
    lateinit var binding: GeoNamesBinding
    private var listResultsArea: ArrayList<GeoName> = ArrayList()
    /**
     * Gates doneBtnClick. It starts true and is only ever assigned true, by onFailure and by an
     * unsuccessful response, so the gate lets the done path run.
     */
    private var isGeoNameFailedArea = true

    /**
     * Logs the click, then finishes without calling setResult.
     */
    override fun onBackPressed() {
        InterstitialAds.logAnalyticsForClicks("GPSNavigationGeoNameActivity_onBackPressed",this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GeoNamesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        InterstitialAds.logAnalyticsForClicks("GPSNavigationGeoNameActivity_onCreate",this)
        initViews()
    }

    private fun initViews() {
        // Opens the keyboard together with the screen, and the focus request below points typing
        // at the search field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.editText.requestFocus()
        binding.delIcon.setOnClickListener {
            onBackPressed()
        }
        binding.doneIcon.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("GPSNavigationGeoNameActivity_doneIcon",this)
            doneBtnClick()
        }
        binding.editText.addTextChangedListener(this)
        binding.editText.setOnEditorActionListener(this)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Queries GeoNames for suggestions on every text change
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        val userInput: String = binding.editText.text.toString().trim()
        if (userInput.isNotEmpty()) {
            // Every change enqueues its own request. Only the response for the current text
            // replaces the list.
            getDataFromGeoNames(userInput)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Any editor action, including Enter, takes the same path as the done icon. Returning true
     * consumes the event, so nothing else handles it.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        doneBtnClick()
        return true
    }


    // Geocodes the typed text and returns it to the caller as a GeoName result
    private fun doneBtnClick() {
        if (isGeoNameFailedArea) {


            // Trimmed the same way as the query text, so "  Paris " is geocoded as "Paris".
            val nameOfPlace = binding.editText.text.toString().trim()

            val adminCode = AdminCode("Code")

            // A null result means geocoding found nothing. That case shows the toast and keeps the
            // screen open.
            val place= GpsGeocoder.getPlaceLocationFromAddressGPSNavigation(this,nameOfPlace)

           if (place!=null) {
            // Only the coordinates and the typed name come from the search. Longitude fills the
            // second argument and latitude the fifteenth, each through toString, so 2.35 becomes
            // "2.35". Every other argument is fixed text or a fixed number.
            val geoNameClass =
                GeoName(
                    "Code",
                    place.longitude.toString(), 1,
                    "toponymName", "countryId",
                    "fcl", 100, "countryCode",
                    nameOfPlace,
                    "fclName", adminCode,
                    "Country Name", "fcodeName",
                    "adminName1", place.latitude.toString(), "fcode"
                )

               val result = Intent()
               // Uses the same key as the row-tap path, so the caller reads a single extra for
               // both ways out.
               result.putExtra("GEONAME_CLASS_TO_ACTIVITY_RESULTS", geoNameClass)
               setResult(RESULT_OK, result)
               finish()


           }
            else{
               Toast.makeText(this, "Location not found", Toast.LENGTH_LONG).show()
           }

        }
    }

    private fun getDataFromGeoNames(nameOfPlace: String) {
        // Creates a fresh service instance for each query. enqueue runs the call asynchronously
        // and delivers its outcome to the callbacks below.
        GeoNamesClient.getInstance(this).create(
            GeoNamesService::class.java
        )
            .getGeoResults(
                nameOfPlace, maxRowsArea.toString(),
                 BingMapConfig.constantgeonameKey
            )
            .enqueue(object : Callback<SearchResult?> {
                override fun onFailure(call: Call<SearchResult?>, t: Throwable) {
                    isGeoNameFailedArea = true
                }

                override fun onResponse(
                    call: Call<SearchResult?>,
                    response: Response<SearchResult?>
                ) {
                    // An answer for an older text is dropped.
                    if (nameOfPlace != binding.editText.text.toString().trim()) return
                    if (response.isSuccessful) {
                        // A fresh list, so a successful response with no body leaves the current
                        // adapter and its list in place.
                        listResultsArea = ArrayList()
                        response.body()?.let {

                            try {
                                // If geonames is null or is not an ArrayList, this cast throws.
                                // The catch logs the error and the previous adapter stays.
                                listResultsArea = (it.geonames) as ArrayList<GeoName>
                                // Each accepted response builds a new adapter and replaces the old
                                // one rather than updating its list.
                                val adapter =
                                    GeoNamesAdapter(
                                        listResultsArea,
                                        this@GPSNavigationGeoNameActivity,
                                        ItemClickListener { geoName: GeoName ->

                                            val result = Intent()
                                            result.putExtra("GEONAME_CLASS_TO_ACTIVITY_RESULTS", geoName)

                                                // Finishes as soon as a row is tapped and returns
                                                // the tapped item as it is.
                                                setResult(RESULT_OK, result)
                                                finish()
                                        })
                                binding.recyclerView.adapter = adapter
                            } catch (e: Exception) {
                                Log.e("sfsdfsdfsd", "onResponse: $e")
                            }
                        }
                    } else {
                        isGeoNameFailedArea = true
                    }
                }
            })
    }

}
