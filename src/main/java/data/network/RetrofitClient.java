/*
 * Builds one shared Retrofit instance on the first call and returns that same instance on every
 * later call. The instance uses 30-second connect, read and write timeouts, logs full requests and
 * responses, and converts JSON with Gson.
 */
package data.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * Read once, when the class is initialized, from the restcountries.url system property,
     * falling back to the default. Retrofit's baseUrl requires it to end with a slash so that
     * relative paths such as name/{country_name} resolve under it.
     */
    public static final String BASE_URL =System.getProperty("restcountries.url", "https://restcountries.com/v2/");

    private static Retrofit retrofitInstance = null;

    public static Retrofit getRetrofitInstance() {
        // Lazy creation: the first call pays the cost of building the client, and later calls
        // return the cached instance.
        if (retrofitInstance == null) {
            OkHttpClient.Builder okHttpClient=new OkHttpClient.Builder();
            okHttpClient.connectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.readTimeout(30, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(30, TimeUnit.SECONDS);

            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            okHttpClient.addInterceptor(logging);

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            builder.client(okHttpClient.build());
            // Callbacks on the main thread, as Retrofit gives them on a device.
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }
}
