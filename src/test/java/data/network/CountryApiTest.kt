package data.network

import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.ReplacementServer

class CountryApiTest {

    @Test
    fun countryByNameParsesFacts() {
        // Left running: RetrofitClient keeps the address for the JVM's life.
        System.setProperty("restcountries.url", ReplacementServer.start().baseUrl() + "restcountries/v2/")
        val country = RetrofitClient.getRetrofitInstance().create(CountryApi::class.java)
            .getCountryInfo("usa").execute().body()!![0]
        assertEquals("US", country.alpha2Code)
        assertEquals("1", country.callingCodes[0])
        assertEquals("$", country.currencies[0].symbol)
        assertEquals(listOf(38.0, -97.0), country.GeoPoint)
    }
}
