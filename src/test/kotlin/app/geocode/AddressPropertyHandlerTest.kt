/*
 * Checks AddressPropertyHandler kind by kind against a real Address passed as the first argument.
 * A successful read comes back as a one-element list, and a failing read comes back as the
 * three-element error list. The reply and error helpers invoke the handler once and assert that
 * the callback was resumed exactly once.
 */
package app.geocode

import android.location.Address
import api.GeocoderHost
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressPropertyHandlerTest {
    /**
     * Neither a session nor a context is set, and every test here still expects its replies, so
     * these kinds read only their arguments.
     */
    private val host = GeocoderHost(GeocoderHost.State(null, null))

    private fun handler(kind: Int) = AddressPropertyHandler(host, kind)

    @Test
    fun readsLinesAndRefusesANegativeIndex() {
        val address = Address(Locale.UK)
        listOf("1 High Street", "Oxford", "OX1 1AA").forEachIndexed(address::setAddressLine)
        assertEquals(listOf("Oxford"), handler(0).reply(address, 1L))
        assertEquals(listOf(2L), handler(10).reply(address))
        // A negative line index makes the read fail, and the failure comes back as an error list
        // instead of a thrown exception.
        assertEquals("IllegalArgumentException", handler(0).error(address, -1L))
    }

    @Test
    fun readsCoordinatesAndReportsAnUnsetLongitude() {
        val address = Address(Locale.UK).apply { latitude = 51.75 }
        assertEquals(listOf(false), handler(1).reply(address))
        assertEquals(listOf(true), handler(19).reply(address))
        assertEquals(listOf(51.75), handler(6).reply(address))
        assertEquals("IllegalStateException", handler(9).error(address))
        address.longitude = -1.25
        assertEquals(listOf(-1.25), handler(9).reply(address))
        assertEquals(listOf(true), handler(1).reply(address))
    }

    @Test
    fun readsNamedFieldsAndReportsANullLocale() {
        val address = Address(Locale.UK).apply {
            adminArea = "England"; countryCode = "GB"; countryName = "United Kingdom"; featureName = "Library"
            locality = "Oxford"; phone = "01865"; postalCode = "OX1"; premises = "Old Schools"
            subAdminArea = "Oxfordshire"; subLocality = "Centre"; subThoroughfare = "1"
            thoroughfare = "Broad Street"; url = "https://example.org"
        }
        val expected = mapOf(
            2 to "England", 3 to "GB", 4 to "United Kingdom", 5 to "Library", 7 to Locale.UK, 8 to "Oxford",
            11 to "01865", 12 to "OX1", 13 to "Old Schools", 14 to "Oxfordshire", 15 to "Centre", 16 to "1",
            17 to "Broad Street", 18 to "https://example.org",
        )
        expected.forEach { (kind, value) -> assertEquals(listOf(value), handler(kind).reply(address)) }
        // An Address built with a null locale is expected to make kind 7 report a
        // NullPointerException.
        assertEquals("NullPointerException", handler(7).error(Address(null)))
    }
}
