// Stand-in for Google Play services' LocationCallback: told each fix from FusedLocationProviderClient.
package com.google.android.gms.location;

/**
 * Play services' LocationCallback also has onLocationAvailability; not here.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
