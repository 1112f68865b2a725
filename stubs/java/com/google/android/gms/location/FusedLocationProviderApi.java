// Stand-in for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi):
// no Play services on this host; requests are handed on to the host's LocationManager through the
// client's context, and last while the client stays connected.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, LocationRelay> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** Fixes arrive on the calling thread's looper (the main one when it has none). */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // Returns nothing, unlike Play services' PendingResult; without a location permission,
        // LocationRelay's SecurityException reaches the caller.
        removeLocationUpdates(client, listener);
        relays.put(listener, new LocationRelay(client.getContext(), request, Looper.myLooper(),
                listener::onLocationChanged, client::isConnected));
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationRelay relay = relays.remove(listener);
        if (relay != null) {
            relay.stop();
        }
    }
}
