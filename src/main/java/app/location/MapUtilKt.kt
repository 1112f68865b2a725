/*
 * Top-level helpers for location work: reverse geocoding to a single address string, a
 * connectivity check, and an online test of the Bing key. testBingMapKey builds a Locations
 * request with BingMapConfig.CONSTANT_BING_KEY and reads the body with readResponse. It then
 * passes the body to isRequestLimitNotExceeded, which accepts only valid credentials with status
 * 200 and "OK". setBingStyle calls isInternetOn before it does any of this. The JvmName makes
 * these functions callable from Java as static methods of MapUtilKt.
 */
@file:JvmName("MapUtilKt")

package app.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs the Geocoder lookup synchronously on the caller's thread. Returns an empty string when no
 * address comes back or when an IOException is thrown.
 */
fun getAddressFromLatLng(context: Context, latitude: Double, longitude: Double): String {
    val geocoder = Geocoder(context, Locale.getDefault())
    var addressText = ""
    try {
        val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
        if (addresses != null && addresses.isNotEmpty()) {
            val address = addresses[0]
            val stringBuilder = StringBuilder()
            // Joins every line of the first address with commas. For example, lines "A" and "B"
            // with maxAddressLineIndex 1 give "A, B"; an index of -1 means there are no lines, so
            // the text stays empty.
            for (i in 0..address.maxAddressLineIndex) {
                stringBuilder.append(address.getAddressLine(i))
                if (i < address.maxAddressLineIndex) {
                    stringBuilder.append(", ")
                }
            }
            addressText = stringBuilder.toString()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return addressText
}


fun isInternetOn(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and up, only cellular or Wi-Fi transports count, so an active network on any other
    // transport returns false. Older versions accept any network that is connected or connecting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    } else {
        val netInfo = connectivityManager.activeNetworkInfo
        if (netInfo != null && netInfo.isConnectedOrConnecting) {
            return true
        }
    }
    return false
}

private fun isRequestLimitNotExceeded(response: String): Boolean {
    try {
        val json = JSONObject(response)
        val authenticationResultCode = json.optString("authenticationResultCode")

        // optString and optInt return "" and 0 for missing fields, so an incomplete response falls
        // into a false branch instead of throwing.
        if (authenticationResultCode.equals("ValidCredentials", ignoreCase = true)) {
            // The request was made successfully
            val statusCode = json.optInt("statusCode")
            val statusDescription = json.optString("statusDescription")
            if (statusCode == 200 && statusDescription.equals("OK", ignoreCase = true)) {
                // The Bing Maps API request was successful. The request limit has not been exceeded.
                return true
            } else {
                // There was an issue with the API request
                Log.e("OsmDroid", "Bing Maps API error. Status Code: $statusCode, Status Description: $statusDescription")
                return false
            }
        } else {
            // The Bing Maps key is invalid or the request limit has been exceeded
            Log.d("OsmDroid", "Bing Maps API error. Authentication Result Code: $authenticationResultCode")
            return false
        }
    } catch (e: JSONException) {
        Log.e("OsmDroid", "Error parsing Bing Maps API response", e)
        return false
    }
}

/**
 * readLine drops line terminators, so a multi-line body is joined into one line, which the JSON
 * parse that follows still accepts.
 */
private fun readResponse(inputStream: InputStream): String {
    val reader = BufferedReader(InputStreamReader(inputStream))
    val response = StringBuilder()
    var line: String?
    while (reader.readLine().also { line = it } != null) {
        response.append(line)
    }
    reader.close()
    return response.toString()
}

/**
 * Runs on Dispatchers.IO because it opens a blocking HTTP connection. Returns false for a non-200
 * code, an IOException, or a body rejected by isRequestLimitNotExceeded.
 */
suspend fun testBingMapKey(): Boolean = withContext(Dispatchers.IO) {
    // Locale.US keeps %f using a dot, so the path becomes "37.774900,-122.419400" after the base
    // taken from the bing.url system property (or its default). This is followed by "?key=" and
    // the current key.
    val geocodeRequest = String.format(
        Locale.US,
        System.getProperty("bing.url", "https://dev.virtualearth.net/") + "REST/v1/Locations/%f,%f?key=%s",
        37.7749,
        -122.4194,
        BingMapConfig.CONSTANT_BING_KEY
    )
    var isMapTypeAvailable = false

    try {
        val url = java.net.URL(geocodeRequest)
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "GET"
        // Reading responseCode sends the request; a non-200 code skips reading the body and leaves
        // the result false.
        val responseCode = connection.responseCode

        if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
            // The request was successful
            val inputStream = connection.inputStream
            val response = readResponse(inputStream)
            Log.e("OsmDroid", "Bing Maps API response: $response")

            // Check if the response contains the expected data
            isMapTypeAvailable = isRequestLimitNotExceeded(response)
        } else {
            // There was an issue with the HTTP request
            Log.e("OsmDroid", "Bing Maps API error. HTTP Response Code: $responseCode")
        }
    } catch (e: java.io.IOException) {
        Log.e("OsmDroid", "Error testing Bing Maps key", e)
    }

    // This is the last expression of the withContext block, so it becomes the function's return
    // value.
    isMapTypeAvailable
}
