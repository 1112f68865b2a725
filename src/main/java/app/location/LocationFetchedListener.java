/*
 * Callback that receives each Location obtained by the location fetcher.
 */
package app.location;

import android.location.Location;

public interface LocationFetchedListener {
    void onLocationFetched(Location location);
}
