/*
 * The nested classes mirror the path geo_bounds.circle.center. Every level is nullable, so reading
 * the centre takes a null-safe chain that yields null when any level is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The `context` object of a Foursquare Places v3 search: the centre of the circle searched.
 */
data class ResponseContext(
    @field:SerializedName("geo_bounds") val geoBounds: GeoBounds?
) {
    data class GeoBounds(
        @field:SerializedName("circle") val circle: Circle?
    )

    data class Circle(
        @field:SerializedName("center") val center: Center?
    )

    data class Center(
        @field:SerializedName("latitude") val latitude: Double?,
        @field:SerializedName("longitude") val longitude: Double?
    )
}
