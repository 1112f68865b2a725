/*
 * Calls SatelliteRepository's suspending network methods inside runBlocking against the
 * ReplacementServer and checks the parsed response bodies. The calls cover satellites above a
 * point, one satellite's positions, and nearby places for a category query.
 */
package satellite.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.koin.core.context.stopKoin
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class SatelliteRepositoryTest {

    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Left running: N2yoClient and FoursquareClient keep the address for the sandbox's life.
            ReplacementServer.start().pointSettingsHere()
        }
    }

    private val repository = SatelliteRepository(RuntimeEnvironment.getApplication())

    @Test
    fun satellitesAboveAndTheirPosition() = runBlocking {
        val above = repository.getSatellites(48.2, 8.5, 0.0, 90, 18, "key").body()!!.above!!
        // single fails unless exactly one returned satellite has id 25544.
        val station = above.single { it.satid == 25544 }
        assertEquals("SPACE STATION", station.satname)
        val positions = repository.getSatellitePosition(25544, 48.2, 8.5, 0.0, 2, "key").body()!!.positions!!
        // Two positions come back, matching the 2 passed in.
        assertEquals(2, positions.size)
        assertEquals(90.0, positions[0].elevation!!, 0.5)
    }

    @Test
    fun nearbyPlacesAsTheMapScreenAsks() = runBlocking {
        // MainViewModel.getNearByPlaceByQuery hands the category name on as the query.
        val body = repository.getFourSquarePlace("51.5074,-0.1278", "Museum", "9000", null, null).body()!!
        assertEquals("The National Gallery", body.results!![0].name)
        // No result lies farther than the "9000" passed in.
        assertTrue(body.results!!.all { it.distance!! <= 9000 })
        // The response's circle is centred on the latitude from the "51.5074,-0.1278" string.
        assertEquals(51.5074, body.context!!.geoBounds!!.circle!!.center!!.latitude!!, 1e-9)
    }
}
