/*
 * The start: plays the channel's other end. It installs the geocoding stand-in with a few
 * addresses, then drives each job through the handlers and prints every reply.
 * Run with: mvn -q test -Dtest=GeocodeExample
 */
package example

import android.location.Geocoder
import app.geocode.AddressPropertyHandler
import app.geocode.GeocodeBounds
import app.geocode.GeocoderQueryHandler
import app.geocode.place
import app.geocode.reply
import api.GeocoderHost
import channel.Invoker
import instances.GeocoderSession
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.GeocodeService

@RunWith(RobolectricTestRunner::class)
class GeocodeExample {
    /**
     * Goes through the reply helper, which asserts that exactly one reply came back before it is
     * printed.
     */
    private fun call(job: String, handler: Invoker, vararg arguments: Any?) =
        handler.reply(*arguments).also { println("$job: $it") }

    @Test
    fun run() {
        GeocodeService(listOf(
            place("Radcliffe Camera, Oxford", 51.7534, -1.254),
            place("King's College, Cambridge", 52.2043, 0.1149),
            place("Clifton, Bristol", 51.4545, -2.6205),
        )).install()
        val session = GeocoderSession()
        val host = GeocoderHost(GeocoderHost.State(session, RuntimeEnvironment.getApplication()))
        val listener = Geocoder.GeocodeListener { println("  listener heard: $it") }

        call("present", GeocoderQueryHandler(host, 5))
        call("create geocoder 1", GeocoderQueryHandler(host, 0), 1L, Locale.UK)
        val geocoder = session.get(1L)
        // From 52.0, 0.0, Cambridge is the nearest place. The reply is [null], and the listener
        // prints the result.
        call("reverse, listener", GeocoderQueryHandler(host, 1), geocoder, 52.0, 0.0, 1L, listener)
        call("forward, listener", GeocoderQueryHandler(host, 3), geocoder, "college", 5L, listener, null)
        call("forward", GeocoderQueryHandler(host, 4), geocoder, "clif", 5L, null)
        // The box drops Oxford, whose latitude of 51.7534 lies above 51.6, and leaves Bristol.
        call("forward in bounds", GeocoderQueryHandler(host, 4), geocoder, "clif", 5L, GeocodeBounds(51.0, -3.0, 51.6, -2.0))
        val reverse = call("reverse", GeocoderQueryHandler(host, 2), geocoder, 51.75, -1.25, 2L)
        // The reply wraps the address list, so the first element of that list is the nearest
        // address, Oxford.
        val address = (reverse[0] as List<*>)[0]
        for (kind in 0..19) {
            // Only kind 0 takes a second argument, the line index.
            call("address kind $kind", AddressPropertyHandler(host, kind), *if (kind == 0) arrayOf(address, 0L) else arrayOf(address))
        }
        // Latitude 91 is out of range, so this prints the three-element error list instead of
        // throwing.
        call("reverse at latitude 91", GeocoderQueryHandler(host, 2), geocoder, 91.0, 0.0, 1L)
    }
}
