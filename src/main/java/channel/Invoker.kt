/*
 * The handler side of the message channel: the caller hands an argument list and a Callback, and
 * the handler resumes that Callback once with its reply.
 */
package channel

import reply.Callback

/** One call target of the channel, such as app.geocode.GeocoderQueryHandler. */
interface Invoker {
    fun invoke(call: Any?, callback: Callback)
}
