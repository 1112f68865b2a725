/*
 * Builds one Retrofit service lazily on first use and reuses it. The base URL is read once from
 * the n2yo.url system property, which falls back to the public address. Both calls suspend and
 * return a Retrofit Response, so callers check isSuccessful and the body rather than catching HTTP
 * errors.
 */
package app.network.client

import app.model.SatellitePosition
import app.model.SatellitesResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit client of the N2YO satellite REST API (`positions` and `above`) that SatelliteRepository calls.
 */
object N2yoClient {

    private val BASE_URL = System.getProperty("n2yo.url", "https://api.n2yo.com/rest/v1/satellite/")

    private val service: N2yoApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(N2yoApiService::class.java)
    }

    fun getN2yoApiService(): N2yoApiService = service

    interface N2yoApiService {
        /**
         * The observer values and the NORAD id are path segments built with toString. Only apiKey
         * is a query parameter, and it is dropped when null.
         */
        @GET("positions/{id}/{lat}/{lng}/{alt}/{seconds}")
        suspend fun getSatellitePosition(
            @Path("id") noradId: Int,
            @Path("lat") observerLat: Double,
            @Path("lng") observerLng: Double,
            @Path("alt") observerAlt: Double,
            @Path("seconds") seconds: Int,
            @Query("apiKey") apiKey: String?
        ): Response<SatellitePosition>

        /**
         * For latitude 51.5, longitude -0.12, altitude 0.0, radius 70 and category 0, the request
         * path is above/51.5/-0.12/0.0/70/0.
         */
        @GET("above/{lat}/{lng}/{alt}/{radius}/{category}")
        suspend fun getSatellites(
            @Path("lat") observerLat: Double,
            @Path("lng") observerLng: Double,
            @Path("alt") observerAlt: Double,
            @Path("radius") searchRadius: Int,
            @Path("category") categoryId: Int,
            @Query("apiKey") apiKey: String?
        ): Response<SatellitesResponse>
    }
}
