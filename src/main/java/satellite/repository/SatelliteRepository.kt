/*
 * Puts suspend functions in front of two Retrofit services: Foursquare place lookups and N2yo
 * satellite queries. getFourSquarePlace reads the Foursquare credentials from string resources
 * through the Application on every call, so callers pass only search parameters. The two satellite
 * methods forward every argument, the API key included, unchanged. Each method returns the raw
 * Retrofit Response and leaves status checks and body null-handling to the caller, and each must
 * be called from a coroutine.
 */
package satellite.repository

import android.app.Application

import gps.navigation.maps.directions.location.finder.pro.R

import app.model.NearByPlacesResponse
import app.model.SatellitePosition
import app.model.SatellitesResponse

import app.network.client.FoursquareClient
import app.network.client.N2yoClient

import retrofit2.Response

class SatelliteRepository(private val application: Application) {


    suspend fun getFourSquarePlace(
        location: String?,
        query: String?,
        radius: String?,
        categories: String?,
        sort: String?
    ): Response<NearByPlacesResponse> {
        val service = FoursquareClient.getFourSquareService()
        val clientId = application.getString(R.string.client_id_foursquare)
        val clientSecret = application.getString(R.string.client_secret_foursquare)
        val key = application.getString(R.string.authorization_key_foursquare)

        // Named arguments keep this call independent of the service's parameter order, and the
        // authorization key goes to the header parameter.
        return service.getFourSquarePlace(
            location = location,
            clientId = clientId,
            clientSecret = clientSecret,
            query = query,
            radius = radius,
            categories = categories,
            sort = sort,
            authorizationHeader = key
        )
    }


    suspend fun getSatellitePosition(
        noradId: Int,
        observerLat: Double,
        observerLng: Double,
        observerAlt: Double,
        secondsCount: Int,
        apiKey: String?
    ): Response<SatellitePosition> {
        // Arguments are positional, so their order must match the service method's parameters
        // exactly.
        return N2yoClient.getN2yoApiService().getSatellitePosition(
            noradId,
            observerLat,
            observerLng,
            observerAlt,
            secondsCount,
            apiKey
        )
    }



    suspend fun getSatellites(
        observerLat: Double,
        observerLng: Double,
        observerAlt: Double,
        searchRadiusDegrees: Int,
        categoryId: Int,
        apiKey: String?
    ): Response<SatellitesResponse> {
        // Same positional rule: searchRadiusDegrees and categoryId are both Int, so swapping them
        // would still compile.
        return N2yoClient.getN2yoApiService().getSatellites(
            observerLat,
            observerLng,
            observerAlt,
            searchRadiusDegrees,
            categoryId,
            apiKey
        )
    }

}
