// Part of the stand-in for Google Play services' fused location provider: one request handed on to
// the host's LocationManager, relaying each fix until stopped, disconnected or numUpdates is reached.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

final class LocationRelay implements android.location.LocationListener {
    private final LocationManager manager;
    private final Consumer<Location> sink;
    private final BooleanSupplier active;
    private int remaining;
    private boolean stopped;

    /** Throws SecurityException, as LocationManager does, without a location permission. */
    @SuppressLint("MissingPermission")
    LocationRelay(Context context, LocationRequest request, Looper looper, Consumer<Location> sink, BooleanSupplier active) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.sink = sink;
        this.active = active;
        this.remaining = request.numUpdates;
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        // High accuracy prefers GPS, the others the network; each falls back to the other when it is off.
        String preferred = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String other = preferred.equals(LocationManager.GPS_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // Chosen once: unlike the fused provider, which blends sources, fixes never move to the
        // other provider if this one is later turned off.
        String provider = manager.isProviderEnabled(preferred) || !manager.isProviderEnabled(other) ? preferred : other;
        manager.requestLocationUpdates(provider, request.interval, 0f, this, looper);
        // Like the fused provider, a known recent fix is handed on first rather than waiting for the next one.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            new Handler(looper).post(() -> onLocationChanged(last));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (stopped) {
            return;
        }
        // Connection is checked only when a fix arrives, so after disconnect the registration
        // lasts until the next fix.
        if (!active.getAsBoolean()) {
            stop();
            return;
        }
        if (--remaining <= 0) {
            stop();
        }
        sink.accept(location);
    }

    void stop() {
        stopped = true;
        manager.removeUpdates(this);
    }
}
