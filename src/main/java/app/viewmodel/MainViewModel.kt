/*
 * Runs satellite and nearby-place lookups through the repository in coroutines tied to this
 * ViewModel's lifetime and hands results back as LiveData. Position and place lookups return a new
 * LiveData per call, while satellite lists go to one shared holder exposed read-only as
 * satellitesResponse. Errors with a non-null message show a connectivity toast; errors with a null
 * message pass silently.
 */
package app.viewmodel

import android.app.Application
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.showToast
import app.model.NearByPlacesResponse
import app.model.SatellitePosition
import app.model.SatellitesResponse
import satellite.repository.SatelliteRepository
import kotlinx.coroutines.launch
import retrofit2.Response

class MainViewModel(private val repository: SatelliteRepository, private val application: Application) : ViewModel() {

    private val _satellitesResponse = MutableLiveData<Response<SatellitesResponse>>()
    /**
     * Backed by _satellitesResponse, so each successful getSatellites call replaces what observers
     * last saw.
     */
    var satellitesResponse: LiveData<Response<SatellitesResponse>> = _satellitesResponse

    fun getNearByPlaceByQuery(geoPoint: String?,
                              vDate:String?, radius:String?, limit:String?,
                              query:String,pb_nearbyLoc: ProgressBar): MutableLiveData<Response<NearByPlacesResponse>> {

        val nearbyPlaces = MutableLiveData<Response<NearByPlacesResponse>>()

        // viewModelScope runs on the main dispatcher, so setting value directly below is allowed.
        viewModelScope.launch{
            try{
                nearbyPlaces.value = repository.getFourSquarePlace(geoPoint,query,radius,null,null)
            }catch (exception: Exception){
                // The progress bar is hidden only on failure; on success the caller's observer
                // must hide it.
                pb_nearbyLoc.visibility= View.GONE
                if(exception.message!=null){
                    application.showToast("Unable to establish a connection. Please check your internet connection and try again.")
                }
            }
        }

        // Returned before the request finishes, so it stays empty until the coroutine assigns it.
        // Callers must observe each returned instance.
        return nearbyPlaces
    }

    fun getSatellitePosition(id:Int,observerLat:Double,observerLng:Double, observerAlt:Double, seconds:Int, apiKey:String):MutableLiveData<Response<SatellitePosition>>{
        val positionSatellite = MutableLiveData<Response<SatellitePosition>>()
        viewModelScope.launch {
            try {
                positionSatellite.value = repository.getSatellitePosition(id, observerLat, observerLng, observerAlt, seconds, apiKey)
            } catch (exception: Exception){
                if(exception.message!=null){
                    application.showToast("Unable to establish a connection. Please check your internet connection and try again.")
                }
            }
        }
        return positionSatellite
    }

    fun getSatellites(lat:Double,lon:Double,alt:Double,radius:Int,categoryId:Int,apiKey:String){
        viewModelScope.launch {
            try {
                val response= repository.getSatellites(lat, lon, alt, radius, categoryId, apiKey)
                // postValue hands the response to the main thread for delivery to observers.
                _satellitesResponse.postValue(response)
            } catch (exception: Exception){
                if(exception.message!=null){
                    application.showToast("Unable to establish a connection. Please check your internet connection and try again.")
                }
            }
        }

    }
}
