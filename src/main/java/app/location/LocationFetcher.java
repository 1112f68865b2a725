/*
 * Obtains the device location through the fused location provider: getLocation first asks for the
 * last known fix and, only when that is null, requests one fresh high-accuracy update. Either way
 * the result is stored in the static locate field and handed to the caller's listener. The
 * provider client is a static that getLocation sets, so requestNewLocationData has to run after
 * it.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationFetcher {

    public static Location locate;

    private static FusedLocationProviderClient fusedLocationClient;

    /**
     * The permission lint is suppressed, so callers must already hold location permission before
     * calling.
     */
    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, final LocationFetchedListener fetchedLocationCallback){
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location == null) {
                        requestNewLocationData(fetchedLocationCallback);
                    }
                    else {
                        locate = location;
                        fetchedLocationCallback.onLocationFetched(location);
                    }
                });
    }
    @SuppressLint("MissingPermission")
    private static void requestNewLocationData(final LocationFetchedListener fetchedLocationCallback){
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds, so updates come every 5 s and never faster than 2.5 s;
        // with setNumUpdates(1) the request ends after the first update.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2500);
        locationRequest.setNumUpdates(1);
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A result may carry several locations; each one overwrites locate and fires the
                // listener, so the listener can be called more than once.
                for (Location location : locationResult.getLocations()) {
                    LocationFetcher.locate = location;
                    fetchedLocationCallback.onLocationFetched(location);
                }
            }
        };
        // Updates are delivered on the looper of the thread that runs this call, which is the
        // thread that ran the success listener.
        fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback,
                Looper.myLooper()
        );
    }
    private static LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                LocationFetcher.locate = location;
            }
        }
    };
}
