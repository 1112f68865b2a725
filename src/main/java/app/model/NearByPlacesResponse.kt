package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The answer of a Foursquare Places v3 search: the places found and the search circle.
 */
data class NearByPlacesResponse(
    @field:SerializedName("results") val results: ArrayList<PlaceResult>?,
    @field:SerializedName("context") val context: ResponseContext?
)
