package app.model

import com.google.gson.annotations.SerializedName

/**
 * The `location` object of a Foursquare place.
 */
data class PlaceLocation(
    @field:SerializedName("address") val address: String?
)
