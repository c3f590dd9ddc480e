package app.geocode

import channel.Invoker
import org.junit.Assert.assertEquals
import reply.Callback

/** Invokes the handler and returns its reply, checking that the callback was resumed once. */
fun Invoker.reply(vararg arguments: Any?): List<Any?> {
    val replies = mutableListOf<List<Any?>>()
    invoke(arguments.toList(), Callback { replies.add(it) })
    assertEquals(1, replies.size)
    return replies[0]
}

/** Invokes the handler and returns the class name of its reply, checking that it is the three-element error list. */
fun Invoker.error(vararg arguments: Any?): Any? = reply(*arguments).also { assertEquals(3, it.size) }[0]

/** A known address for the geocoding stand-in, with one line and both coordinates. */
fun place(line: String, latitude: Double, longitude: Double) = android.location.Address(java.util.Locale.UK).apply {
    setAddressLine(0, line)
    this.latitude = latitude
    this.longitude = longitude
}
