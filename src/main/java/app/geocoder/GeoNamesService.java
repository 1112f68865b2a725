/*
 * Declares the search request: a GET to searchJSON with q, maxRows and username query parameters,
 * parsed into SearchResult.
 */
package app.geocoder;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoNamesService {

        @GET("searchJSON")
        Call<SearchResult> getGeoResults(@Query("q") String query,
                                       @Query("maxRows") String value,
                                       @Query("username") String name);
}
