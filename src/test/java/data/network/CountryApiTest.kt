/*
 * Fetches a country through the app's Retrofit client from the replacement server and checks that
 * the parsed fields come through.
 */
package data.network

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class CountryApiTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun countryByNameParsesFacts() {
        // Left running: RetrofitClient keeps the address for the sandbox's life.
        ReplacementServer.start().pointSettingsHere()
        // The body is a list of countries; only the first is checked.
        val country = RetrofitClient.getRetrofitInstance().create(CountryApi::class.java)
            .getCountryInfo("usa").execute().body()!![0]
        assertEquals("US", country.alpha2Code)
        assertEquals("1", country.callingCodes[0])
        assertEquals("$", country.currencies[0].symbol)
        assertEquals(listOf(38.0, -97.0), country.latlng)
    }
}
