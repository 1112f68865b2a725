/*
 * Creates a Retrofit instance on the first call, with Gson conversion, 30 second timeouts,
 * full-body HTTP logging and callbacks delivered on the main thread. It caches that instance in a
 * static field and returns the same instance on later calls.
 */
package app.geocoder;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class GeoNamesClient {

    /**
     * The geonames.url system property can override the base address; Retrofit requires the base
     * URL to end with a slash.
     */
    private static final String BASE_URL = System.getProperty("geonames.url", "https://api.geonames.org/");
    private static Retrofit retrofit = null;

    public static Retrofit getInstance(Context context) {
        OkHttpClient.Builder okClient = new OkHttpClient.Builder();
        okClient.connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS);
        okClient.readTimeout(30, java.util.concurrent.TimeUnit.SECONDS);
        okClient.readTimeout(30, java.util.concurrent.TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers plus full request and response bodies for every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okClient.addInterceptor(loggingInterceptor);
        if (retrofit == null) {
            Retrofit.Builder retroBuilder= new Retrofit.Builder();
            retroBuilder.baseUrl(BASE_URL);
            retroBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retroBuilder.client(okClient.build());
            // Callbacks on the main thread, as Retrofit gives them on a device.
            retroBuilder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            retrofit =retroBuilder.build();


        }
        return retrofit;
    }
}
