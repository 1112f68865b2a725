/*
 * Retrofit interface with one GET call that looks up countries by name.
 */
package data.network;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CountryApi {

    @GET("name/{country_name}")
    retrofit2.Call<List<Country>> getCountryInfo(@Path("country_name") String country_name);

}
