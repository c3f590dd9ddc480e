package app.geocode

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

@RunWith(RobolectricTestRunner::class)
class GeocoderQueryHandlerTest {
    private val session = GeocoderSession()
    private val host = GeocoderHost(GeocoderHost.State(session, RuntimeEnvironment.getApplication()))

    @Test
    fun createsAndRegistersAGeocoder() {
        assertEquals(listOf(null), GeocoderQueryHandler(host, 0).reply(1L, Locale.FRANCE))
        val geocoder = session.get(1L) as Geocoder
        assertEquals(Locale.FRANCE, Geocoder::class.java.getDeclaredField("mLocale").apply { isAccessible = true }.get(geocoder))
    }

    @Test
    fun reportsAHostStateWithoutASession() {
        val wrong = GeocoderHost(GeocoderHost.State("no session", RuntimeEnvironment.getApplication()))
        val reply = GeocoderQueryHandler(wrong, 0).reply(1L, null)
        assertEquals(listOf("ClassCastException", 3), listOf(reply[0], reply.size))
    }

    @Test
    fun refusesAddWithoutPrepareAdd() {
        session.prepareAdd()
        session.add(1L, "first")
        assertThrows(IllegalStateException::class.java) { session.add(2L, "second") }
    }
}
