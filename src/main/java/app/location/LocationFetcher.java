package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import g.h.b.b.h.f.q;
import g.h.b.b.i.b;
import g.h.b.b.i.d;

/**
 * Keeps the latest location in the static locate field, shared across the process.
 */
public class LocationFetcher {

    public static Location locate;

    private static b fusedLocationClient;

    /**
     * The permission lint check is suppressed, so callers must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, final LocationFetchedListener fetchedLocationCallback){
        q client = new q(context);
        fusedLocationClient = client;
        client.d()
                .addOnSuccessListener(location -> {
                    // A null result falls back to requesting fresh updates. The callback then
                    // fires only from those updates.
                    if (location == null) {
                        requestNewLocationData(fetchedLocationCallback);
                    }
                    else {
                        locate = location;
                        fetchedLocationCallback.onLocationFetched(location);
                    }
                });
    }
    /**
     * Uses the client stored by getLocation, so it must run only after getLocation has assigned
     * fusedLocationClient.
     */
    @SuppressLint("MissingPermission")
    private static void requestNewLocationData(final LocationFetchedListener fetchedLocationCallback){
        LocationRequest map_node = new LocationRequest();
        map_node.p(100);
        map_node.n(5000);
        map_node.h(2500);
        map_node.r = 1;
        // Each location in a result overwrites locate and triggers the callback, so locate ends up
        // holding the last one.
        d locationCallback = new d() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.n) {
                    LocationFetcher.locate = location;
                    fetchedLocationCallback.onLocationFetched(location);
                }
            }
        };
        ((q) fusedLocationClient).e(
                map_node, locationCallback,
                Looper.myLooper()
        );
    }
    private static d mLocationCallback = new d() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.n) {
                LocationFetcher.locate = location;
            }
        }
    };
}
