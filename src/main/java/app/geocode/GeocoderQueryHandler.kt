/*
 * Bridges calls on android.location.Geocoder to a Callback, with kind, fixed at construction,
 * choosing what invoke does. One kind builds a Geocoder from the host's state and stores it in a
 * GeocoderSession under a caller-given identifier. Other kinds take a Geocoder as the first
 * argument and run reverse or forward lookups, either returning the address list or handing
 * results to a GeocodeListener; the last kind answers Geocoder.isPresent. Each branch resumes the
 * callback once, with a one-element list on success or the error list on any Throwable.
 */
package app.geocode

import android.content.Context
import android.location.Geocoder
import java.util.Locale
import instances.GeocoderSession
import api.GeocoderHost
import channel.Invoker
import reply.Callback

/** Answers a [Geocoder] query, selected by [kind]. */
class GeocoderQueryHandler(
    val host: GeocoderHost,
    val kind: Int,
) : Invoker {
    /**
     * Argument casts sit outside each try, so a mistyped or short argument list throws out of
     * invoke without resuming the callback. Failures inside the try always reach the callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(call: Any?, callback: Callback) {
        when (kind) {
            0 -> {
                val arguments = call as List<Any?>
                val identifier = arguments[0] as Long
                val locale = arguments[1] as Locale?
                val completion: List<Any?> = try {
                    // Creates a geocoder and registers it in the session under the given identifier.
                    val state = host.state
                    // Both casts sit inside the try, so a host state without a GeocoderSession or
                    // Context is reported as the error list rather than thrown.
                    val session = state.session as GeocoderSession
                    val context = state.context as Context
                    // A null locale falls back to the one-argument constructor, which uses the
                    // default locale.
                    val geocoder = if (locale != null) Geocoder(context, locale) else Geocoder(context)
                    // prepareAdd always runs right before add here; keep that order when changing
                    // this branch.
                    session.prepareAdd()
                    session.add(identifier, geocoder)
                    // A list holding null tells the caller the step finished with nothing to
                    // return.
                    listOf(null)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            1 -> {
                val arguments = call as List<Any?>
                val geocoder = arguments[0] as Geocoder
                val latitude = arguments[1] as Double
                val longitude = arguments[2] as Double
                val maxResults = arguments[3] as Long
                val listener = arguments[4] as Geocoder.GeocodeListener
                val completion: List<Any?> = try {
                    // The listener overload returns at once and delivers addresses or an error to
                    // the listener later, so the callback only confirms that the request was
                    // issued. Only throws during the call itself, such as for a latitude outside
                    // -90 to 90, reach the catch.
                    geocoder.getFromLocation(latitude, longitude, maxResults.toInt(), listener)
                    listOf(null)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            2 -> {
                val arguments = call as List<Any?>
                val geocoder = arguments[0] as Geocoder
                val latitude = arguments[1] as Double
                val longitude = arguments[2] as Double
                val maxResults = arguments[3] as Long
                val completion: List<Any?> = try {
                    // The blocking overload returns the address list itself, which may be empty,
                    // and an IOException from the lookup is reported as the error list.
                    listOf(geocoder.getFromLocation(latitude, longitude, maxResults.toInt()))
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            3 -> {
                val arguments = call as List<Any?>
                val geocoder = arguments[0] as Geocoder
                val locationName = arguments[1] as String
                val maxResults = arguments[2] as Long
                val listener = arguments[3] as Geocoder.GeocodeListener
                val bounds = arguments[4] as GeocodeBounds?
                val completion: List<Any?> = try {
                    // With bounds, the search is limited to the box from the lower-left corner to
                    // the upper-right corner; without them, the plain overload is used.
                    if (bounds != null) {
                        geocoder.getFromLocationName(
                            locationName,
                            maxResults.toInt(),
                            bounds.lowerLeftLatitude,
                            bounds.lowerLeftLongitude,
                            bounds.upperRightLatitude,
                            bounds.upperRightLongitude,
                            listener,
                        )
                    } else {
                        geocoder.getFromLocationName(locationName, maxResults.toInt(), listener)
                    }
                    listOf(null)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            4 -> {
                val arguments = call as List<Any?>
                val geocoder = arguments[0] as Geocoder
                val locationName = arguments[1] as String
                val maxResults = arguments[2] as Long
                val bounds = arguments[3] as GeocodeBounds?
                val completion: List<Any?> = try {
                    listOf(
                        if (bounds != null) {
                            geocoder.getFromLocationName(
                                locationName,
                                maxResults.toInt(),
                                bounds.lowerLeftLatitude,
                                bounds.lowerLeftLongitude,
                                bounds.upperRightLatitude,
                                bounds.upperRightLongitude,
                            )
                        } else {
                            // maxResults is narrowed from Long by toInt as in the other kinds, so
                            // 5L asks for at most five addresses.
                            geocoder.getFromLocationName(locationName, maxResults.toInt())
                        }
                    )
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            else -> {
                val completion: List<Any?> = try {
                    listOf(Geocoder.isPresent())
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
        }
    }
}
