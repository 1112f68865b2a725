/*
 * Gson fills these fields by reflection from the keys in each SerializedName. It bypasses Kotlin's
 * null checks, so a field typed non-null, such as callingCodes or latlng, is still null at runtime
 * when its key is missing. The lists hold strings exactly as the service sends them.
 */
package data.network

import com.google.gson.annotations.SerializedName

/**
 * One country of a restcountries v2 `name/{name}` answer (CountryApi); the fields MoreInfoActivity shows.
 */
data class Country(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("alpha2Code") val alpha2Code: String,
    @field:SerializedName("callingCodes") val callingCodes: List<String>,
    @field:SerializedName("capital") val capital: String?,
    @field:SerializedName("region") val region: String?,
    @field:SerializedName("subregion") val subregion: String?,
    @field:SerializedName("population") val population: Long?,
    @field:SerializedName("area") val area: Double?,
    @field:SerializedName("timezones") val timezones: List<String>,
    @field:SerializedName("borders") val borders: List<String>?,
    @field:SerializedName("currencies") val currencies: List<Currency>,
    @field:SerializedName("latlng") val latlng: List<Double>
) {
    /**
     * Both fields are nullable, since the service may leave out a currency's name or symbol.
     */
    data class Currency(
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("symbol") val symbol: String?
    )
}
