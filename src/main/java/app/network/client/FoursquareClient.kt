/*
 * Builds one Retrofit service lazily on the first getFourSquareService call and then reuses it.
 * Gson decodes the search JSON into NearByPlacesResponse.
 */
package app.network.client

import app.model.NearByPlacesResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Retrofit client of the Foursquare Places v3 search that SatelliteRepository calls.
 */
object FoursquareClient {

    /**
     * Read once when the object initialises, so setting the foursquare.url property later has no
     * effect.
     */
    private val BASE_URL = System.getProperty("foursquare.url", "https://api.foursquare.com/v3/")

    private val service: FourSquareService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FourSquareService::class.java)
    }

    fun getFourSquareService(): FourSquareService = service

    interface FourSquareService {
        /**
         * Retrofit leaves out any query parameter or header whose value is null, so callers can
         * omit any of them. Returning Response means a non-2xx answer comes back as a value with a
         * null body instead of an exception.
         */
        @GET("places/search")
        suspend fun getFourSquarePlace(
            @Query("ll") location: String?,
            @Query("client_id") clientId: String?,
            @Query("client_secret") clientSecret: String?,
            @Query("query") query: String?,
            @Query("radius") radius: String?,
            @Query("categories") categories: String?,
            @Query("sort") sort: String?,
            @Header("Authorization") authorizationHeader: String?
        ): Response<NearByPlacesResponse>
    }
}
