/*
 * Gson-mapped model of a satellite listing response: a list of Above entries plus an Info summary.
 * Every field is nullable, so a key absent from the JSON leaves null, and callers must null-check
 * each value, including the above list itself.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SatellitesResponse(
    @SerializedName("above")
    val above: List<Above>?,
    @SerializedName("info")
    val info: Info?
) {
    /**
     * Each SerializedName key must match the JSON name exactly, including the spelling satalt.
     */
    data class Above(
        @SerializedName("intDesignator")
        val intDesignator: String?,
        @SerializedName("launchDate")
        val launchDate: String?,
        @SerializedName("satalt")
        val satalt: Double?,
        @SerializedName("satid")
        val satid: Int?,
        @SerializedName("satlat")
        val satlat: Double?,
        @SerializedName("satlng")
        val satlng: Double?,
        @SerializedName("satname")
        val satname: String?
    )

    data class Info(
        @SerializedName("category")
        val category: String?,
        @SerializedName("satcount")
        val satcount: Int?,
        @SerializedName("transactionscount")
        val transactionscount: Int?
    )
}
