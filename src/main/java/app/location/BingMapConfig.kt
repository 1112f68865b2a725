/*
 * Holds the Bing key and key lists in companion state, and switches a MapView to a Bing tile
 * style. setBingStyle runs on an IO coroutine. It checks connectivity, builds a BingMapTileSource
 * with CONSTANT_BING_KEY and, for the two aerial styles, waits for testBingMapKey to confirm the
 * key online. Only then does it install the source on the main thread. Every failure path ends in
 * a toast and leaves the map's tile source unchanged. CONSTANT_BING_KEY is shared with
 * testBingMapKey, so it must be assigned before a style is set.
 */
package app.location

import android.content.Context
import gps.navigation.maps.directions.location.finder.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource
import org.osmdroid.views.MapView

class BingMapConfig {
    companion object {
        /**
         * Read at call time by setBingStyle and testBingMapKey, so it must hold the intended key
         * before either of them runs.
         */
        var CONSTANT_BING_KEY = ""

        var constantgeonameKey = ""

        var keyarray = ArrayList<String>()

        var geonameingkeyarray = ArrayList<String>()

        /**
         * The extension below compiles to the same JVM signature, setBingStyle(Context, String,
         * MapView), so this overload is renamed setBingStyleOn to keep the two from clashing for
         * Java callers.
         */
        @JvmName("setBingStyleOn")
        fun setBingStyle(context: Context, style: String, map: MapView) = context.setBingStyle(style, map)

        fun Context.setBingStyle(style: String, map: MapView) {
            // The work runs on an IO coroutine because the key check makes a blocking HTTP
            // request, so this call returns before the map has changed.
            GlobalScope.launch(Dispatchers.IO) {
                if (!isInternetOn(this@setBingStyle)) {
                    withContext(Dispatchers.Main) { showToast(this@setBingStyle, getString(R.string.please_check_your_internet_connection_and_try_again)) }
                    return@launch
                }
                try {
                    // The key is set statically before the source is constructed, so the new
                    // source is built with the current key.
                    BingMapTileSource.setBingKey(CONSTANT_BING_KEY)
                    val bingTileSource = BingMapTileSource(null)
                    bingTileSource.setStyle(style)

                    // Aerial styles are only applied once the Bing key has been checked online
                    if (style == "AerialWithLabels" || style == "Aerial") {
                        // Suspends until the online check finishes; all other styles skip the
                        // check and go straight to the main-thread block.
                        val isBingMapsKeyValid = testBingMapKey()
                        if (!isBingMapsKeyValid) {
                            withContext(Dispatchers.Main) {
                                showToast(this@setBingStyle, getString(R.string.something_went_wrong_please_try_again_later))
                            }
                            return@launch
                        }
                    }

                    // setTileSource changes the view, so metadata setup and installation happen
                    // here on the main thread, after all IO work is done.
                    withContext(Dispatchers.Main) {
                        bingTileSource.initMetaData()
                        map.setTileSource(bingTileSource)
                    }
                } catch (e: Exception) {
                    // Any exception from building or styling the source ends in the same toast as
                    // a failed key check.
                    withContext(Dispatchers.Main) { showToast(this@setBingStyle, getString(R.string.something_went_wrong_please_try_again_later)) }
                }
            }
        }
    }

    /**
     * Each call appends twelve entries and then returns the one at index1; an index at or beyond
     * the list size throws IndexOutOfBoundsException.
     */
    fun gettingGeoNamingKey(index1: Int): String {
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_1")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_2")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_3")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_4")

        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_1")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_2")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_3")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_4")

        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_1")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_2")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_3")
        geonameingkeyarray.add("YOUR_GEONAMES_USERNAME_4")
        return geonameingkeyarray[index1]
    }
    /**
     * Same pattern as gettingGeoNamingKey: twelve entries are appended per call, then the entry at
     * index is returned.
     */
    fun gettingKey(index: Int): String {
        keyarray.add("YOUR_BING_MAPS_KEY_1")
        keyarray.add("YOUR_BING_MAPS_KEY_2")
        keyarray.add("YOUR_BING_MAPS_KEY_3")

        keyarray.add("YOUR_BING_MAPS_KEY_4")
        keyarray.add("YOUR_BING_MAPS_KEY_5")
        keyarray.add("YOUR_BING_MAPS_KEY_6")

        keyarray.add("YOUR_BING_MAPS_KEY_7")
        keyarray.add("YOUR_BING_MAPS_KEY_8")
        keyarray.add("YOUR_BING_MAPS_KEY_9")

        keyarray.add("YOUR_BING_MAPS_KEY_10")
        keyarray.add("YOUR_BING_MAPS_KEY_11")
        keyarray.add("YOUR_BING_MAPS_KEY_12")

        return keyarray[index]
    }
}
