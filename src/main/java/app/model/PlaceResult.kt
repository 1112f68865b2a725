/*
 * Holds one place record read from JSON by Gson, with each property bound to its JSON key through
 * a field-level SerializedName annotation. Nested objects are parsed into Geocodes, PlaceLocation
 * and EmptyModel.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every property is nullable, so a key missing from the JSON leaves it null. The categories list
 * uses a star projection, so its elements have no declared type.
 */
data class PlaceResult(
    @field:SerializedName("categories") val categories: ArrayList<*>?,
    @field:SerializedName("chains") val chains: ArrayList<String>?,
    @field:SerializedName("closed_bucket") val closedBucket: String?,
    @field:SerializedName("distance") val distance: Int?,
    @field:SerializedName("fsq_id") val fsqId: String?,
    @field:SerializedName("geocodes") val geocodes: Geocodes?,
    @field:SerializedName("link") val link: String?,
    @field:SerializedName("location") val location: PlaceLocation?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("related_places") val relatedPlaces: EmptyModel?,
    @field:SerializedName("timezone") val timezone: String?
) {
    /**
     * Replaces the generated text so the output is labelled Result rather than PlaceResult,
     * listing every property in declaration order.
     */
    override fun toString(): String =
        "Result(categories=$categories, chains=$chains, closedBucket=$closedBucket, distance=$distance, " +
            "fsqId=$fsqId, geocodes=$geocodes, link=$link, location=$location, name=$name, " +
            "relatedPlaces=$relatedPlaces, timezone=$timezone)"
}
