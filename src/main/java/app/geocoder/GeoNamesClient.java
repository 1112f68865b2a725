package app.geocoder;

import android.content.Context;

import m.f0;
import m.r0.a;

import p.z;

public class GeoNamesClient {

    private static final String BASE_URL = "https://api.geonames.org/";
    private static z retrofit = null;

    public static z getInstance(Context context) {
        f0.a okClient = new f0.a();
        okClient.b(30, java.util.concurrent.TimeUnit.SECONDS);
        okClient.c(30, java.util.concurrent.TimeUnit.SECONDS);
        okClient.c(30, java.util.concurrent.TimeUnit.SECONDS);
        a loggingInterceptor = new a(null, 1);
        a.a_2 level = a.a_2.BODY;
        loggingInterceptor.b_3 = level;
        okClient.a(loggingInterceptor);
        // Only the first call builds and caches the instance; later calls return the same one.
        if (retrofit == null) {
            z.b retroBuilder= new z.b();
            retroBuilder.a(BASE_URL);
            p.e0.a.a factory = p.e0.a.a.c();
            retroBuilder.d.add(factory);
            retroBuilder.c(new f0(okClient));
            retrofit =retroBuilder.b();


        }
        return retrofit;
    }
}
