package data.network;

import java.util.concurrent.TimeUnit;

import m.f0;

import p.z;

public class RetrofitClient {

    /**
     * The base address ends with a slash, so relative endpoint paths resolve beneath it instead of
     * replacing its last segment.
     */
    public static final String URL_Weather_MarineHeadway ="https://restcountries.com/v2/";

    private static z retrofitInstance = null;

    /**
     * Built lazily on the first call. Every later call returns the same instance, so the settings
     * below apply to all callers.
     */
    public static z getRetrofitInstance() {
        if (retrofitInstance == null) {
            f0.a okHttpClient=new f0.a();
            okHttpClient.b(30, TimeUnit.SECONDS);
            okHttpClient.c(30, TimeUnit.SECONDS);
            okHttpClient.d(30, TimeUnit.SECONDS);

            m.r0.a logging = new m.r0.a(null, 1);
            logging.b_3 = m.r0.a.a_2.BODY;
            okHttpClient.a(logging);

            z.b builder = new z.b();
            builder.a(URL_Weather_MarineHeadway);
            builder.d.add(p.e0.a.a.c());
            builder.c(new f0(okHttpClient));
            retrofitInstance = builder.b();
        }
        return retrofitInstance;
    }
}
