/*
 * Checks GeoNames search through the app's Retrofit client against the replacement server, and the
 * geocoder that turns typed text into coordinates.
 */
package app.geocoder

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.koin.core.context.stopKoin
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class GeoNamesTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun searchParsesPlaces() {
        // Left running: GeoNamesClient keeps the address for the sandbox's life.
        ReplacementServer.start().pointSettingsHere()
        // The client is built after the settings point at the server, so its requests go there.
        val result = GeoNamesClient.getInstance(RuntimeEnvironment.getApplication())
            .create(GeoNamesService::class.java).getGeoResults("Edinburgh", "100", "demo").execute().body()!!
        val place = result.geonames[0]
        assertEquals("Edinburgh", place.name)
        assertEquals(55.95206, place.lat.toDouble(), 1e-6)
        assertEquals("SCT", place.adminCodes1.isO31662)
    }

    @Test
    fun typedTextIsGeocoded() {
        val place = GpsGeocoder.getPlaceLocationFromAddressGPSNavigation(RuntimeEnvironment.getApplication(), "Manchester")!!
        assertEquals(53.48095, place.latitude, 1e-6)
        assertEquals(-2.23743, place.longitude, 1e-6)
    }
}
