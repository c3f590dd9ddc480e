package app.geocode

import android.location.Address
import android.location.Geocoder
import api.GeocoderHost
import instances.GeocoderSession
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.GeocodeService

@RunWith(RobolectricTestRunner::class)
class GeocoderQueryHandlerTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty session.
     */
    private val session = GeocoderSession()
    private val host = GeocoderHost(GeocoderHost.State(session, RuntimeEnvironment.getApplication()))
    private val oxford = place("Radcliffe Camera, Oxford", 51.7534, -1.254)
    private val cambridge = place("King's College, Cambridge", 52.2043, 0.1149)
    private val bristol = place("Clifton, Bristol", 51.4545, -2.6205)

    @Test
    fun createsAndRegistersAGeocoder() {
        assertEquals(listOf(null), GeocoderQueryHandler(host, 0).reply(1L, Locale.FRANCE))
        val geocoder = session.get(1L) as Geocoder
        // The locale is read from the private mLocale field by reflection, to prove that kind 0
        // passed the caller's locale through.
        assertEquals(Locale.FRANCE, Geocoder::class.java.getDeclaredField("mLocale").apply { isAccessible = true }.get(geocoder))
    }

    /** Installs the stand-in with the three places, then creates geocoder 1 as the caller does. */
    private fun geocoder(): Geocoder {
        GeocodeService(listOf(oxford, cambridge, bristol)).install()
        GeocoderQueryHandler(host, 0).reply(1L, Locale.UK)
        return session.get(1L) as Geocoder
    }

    @Test
    fun reverseGeocodesNearestFirstAndReportsALatitudeOutOfRange() {
        val geocoder = geocoder()
        assertEquals(listOf(listOf(oxford, cambridge)), GeocoderQueryHandler(host, 2).reply(geocoder, 51.9, -0.9, 2L))
        val heard = mutableListOf<List<Address>>()
        // With a listener, the reply is [null], and the test expects the listener to have heard
        // Bristol, the single nearest place, by the time the reply returns.
        assertEquals(listOf(null), GeocoderQueryHandler(host, 1).reply(geocoder, 51.5, -2.5, 1L, Geocoder.GeocodeListener { heard.add(it) }))
        assertEquals(listOf(listOf(bristol)), heard)
        // Latitude 91 is out of range, so Geocoder throws, and the handler reports the error list.
        assertEquals("IllegalArgumentException", GeocoderQueryHandler(host, 2).error(geocoder, 91.0, 0.0, 1L))
    }

    @Test
    fun forwardGeocodesByNameInsideBounds() {
        val geocoder = geocoder()
        // The name is matched without regard to case, so "CLIF" finds Radcliffe and Clifton. A
        // null bounds argument leaves the search unbounded.
        assertEquals(listOf(listOf(oxford, bristol)), GeocoderQueryHandler(host, 4).reply(geocoder, "CLIF", 5L, null))
        val west = GeocodeBounds(51.0, -3.0, 51.6, -2.0)
        // The box spans latitudes 51.0 to 51.6, so Oxford at 51.7534 falls outside it.
        assertEquals(listOf(listOf(bristol)), GeocoderQueryHandler(host, 4).reply(geocoder, "CLIF", 5L, west))
        val heard = mutableListOf<List<Address>>()
        assertEquals(listOf(null), GeocoderQueryHandler(host, 3).reply(geocoder, "college", 5L, Geocoder.GeocodeListener { heard.add(it) }, null))
        assertEquals(listOf(listOf(cambridge)), heard)
    }

    @Test
    fun answersWhetherAGeocoderIsPresent() {
        geocoder()
        assertEquals(listOf(true), GeocoderQueryHandler(host, 5).reply())
    }

    @Test
    fun reportsAHostStateWithoutASession() {
        val wrong = GeocoderHost(GeocoderHost.State("no session", RuntimeEnvironment.getApplication()))
        // The state's session is a String, so the cast inside kind 0 fails, and the failure is
        // reported rather than thrown.
        assertEquals("ClassCastException", GeocoderQueryHandler(wrong, 0).error(1L, null))
    }

    @Test
    fun refusesAddWithoutPrepareAdd() {
        session.prepareAdd()
        session.add(1L, "first")
        // Each add clears the prepared flag, so a second add needs its own prepareAdd.
        assertThrows(IllegalStateException::class.java) { session.add(2L, "second") }
    }
}
