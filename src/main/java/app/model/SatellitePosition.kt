/*
 * Holds a satellite position response parsed from JSON by Gson: an Info header naming the
 * satellite and a list of Position samples. Every property is a nullable var that defaults to
 * null, so each class gets a no-argument constructor and Gson fills only the keys that are
 * present.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SatellitePosition(
    @field:SerializedName("info")
    var info: Info? = null,
    @field:SerializedName("positions")
    var positions: ArrayList<Position>? = null
) {
    /**
     * Identifies the satellite by name and id, and keeps transactionscount exactly as the JSON key
     * gives it.
     */
    data class Info(
        @field:SerializedName("satname")
        var satname: String? = null,
        @field:SerializedName("satid")
        var satid: Int? = null,
        @field:SerializedName("transactionscount")
        var transactionscount: Int? = null
    )

    /**
     * One sample of the satellite's place, with its coordinates and sky angles held as Doubles and
     * eclipsed held as a Boolean flag.
     */
    data class Position(
        @field:SerializedName("satlatitude")
        var satlatitude: Double? = null,
        @field:SerializedName("satlongitude")
        var satlongitude: Double? = null,
        @field:SerializedName("sataltitude")
        var sataltitude: Double? = null,
        @field:SerializedName("azimuth")
        var azimuth: Double? = null,
        @field:SerializedName("elevation")
        var elevation: Double? = null,
        @field:SerializedName("ra")
        var ra: Double? = null,
        @field:SerializedName("dec")
        var dec: Double? = null,
        @field:SerializedName("timestamp")
        var timestamp: Int? = null,
        @field:SerializedName("eclipsed")
        var eclipsed: Boolean? = null
    ) {
        /**
         * Labels the output Positions rather than Position, unlike the text the data class would
         * generate.
         */
        override fun toString(): String =
            "Positions(satlatitude=$satlatitude, satlongitude=$satlongitude, sataltitude=$sataltitude, " +
                "azimuth=$azimuth, elevation=$elevation, ra=$ra, dec=$dec, timestamp=$timestamp, " +
                "eclipsed=$eclipsed)"
    }
}
