/*
 * Every field is nullable, so Gson leaves a missing key as null, and callers check each level
 * before reading a coordinate.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The `geocodes` object of a Foursquare place: its main point.
 */
data class Geocodes(
    @field:SerializedName("main") val main: Main?
) {
    data class Main(
        @field:SerializedName("latitude") val latitude: Double?,
        @field:SerializedName("longitude") val longitude: Double?
    )
}
