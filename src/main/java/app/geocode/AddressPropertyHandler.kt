/*
 * Reads one field or flag from an android.location.Address passed as the first call argument and
 * hands it back through a Callback. The constructor fixes kind, so each instance always answers
 * the same property. invoke unpacks the argument list, reads that property inside a try, and wraps
 * the value in a one-element list. Any Throwable while reading goes to ErrorReply, and its list is
 * resumed instead, so the callback is resumed once per call whether the read succeeds or fails.
 */
package app.geocode

import java.util.Locale
import api.GeocoderHost
import channel.Invoker
import reply.Callback

/** Answers a query for one property of an [android.location.Address], selected by [kind]. */
class AddressPropertyHandler(
    val host: GeocoderHost,
    val kind: Int,
) : Invoker {
    /**
     * Expects call to be a List whose first element is the Address, and kind 0 also needs a Long
     * line index second. The casts run before each try, so a wrong type or a too-short list throws
     * out of invoke and the callback is never resumed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(call: Any?, callback: Callback) {
        val arguments = call as List<Any?>
        // Kinds 0 to 18 each map to one getter. Any other value, negative ones included, falls to
        // the last branch and reports hasLatitude.
        when (kind) {
            0 -> {
                val receiver = arguments[0] as android.location.Address
                // Indices arrive as Long and are narrowed with toInt, which keeps only the low 32
                // bits, so 4294967297L becomes 1.
                val index = arguments[1] as Long
                val completion: List<Any?> = try {
                    // getAddressLine yields null for an index past the last line and throws for a
                    // negative one. That throw is caught, so -1L produces the error list rather
                    // than an exception.
                    listOf(receiver.getAddressLine(index.toInt()))
                } catch (error: Throwable) {
                    // Every branch has the same shape: the value list on success, the error list on
                    // any Throwable, and then exactly one resume.
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            1 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    // Reports only whether a longitude was set; kind 9 reads the value itself.
                    listOf(receiver.hasLongitude())
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            2 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.adminArea)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            3 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.countryCode)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            4 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.countryName)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            5 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.featureName)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            6 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    // The latitude getter throws IllegalStateException when no latitude was
                    // assigned, so an unset latitude comes back as the error list. Callers can
                    // check first with the fallback branch, which reports hasLatitude.
                    listOf(receiver.latitude)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            7 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    // Declaring the type Locale makes the platform value non-null in Kotlin. A
                    // null locale therefore throws a NullPointerException here and is reported
                    // as the error list instead of arriving as a list holding null.
                    val locale: Locale = receiver.locale
                    listOf(locale)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            8 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.locality)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            9 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    // Like latitude, the longitude getter throws IllegalStateException when no
                    // longitude is set; kind 1 checks for a value first.
                    listOf(receiver.longitude)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            10 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    // The Int index is widened to Long to match the Long indices that kind 0
                    // accepts. An address with three lines gives 2L, so 0L through 2L are valid
                    // for kind 0; an address with no lines gives -1L.
                    listOf(receiver.maxAddressLineIndex.toLong())
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            11 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.phone)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            12 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.postalCode)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            13 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.premises)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            14 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.subAdminArea)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            15 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.subLocality)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            16 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.subThoroughfare)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            17 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.thoroughfare)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            18 -> {
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.url)
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
            else -> {
                // Every kind outside 0 to 18 reaches this branch, so an unknown kind such as 19 or
                // -1 silently answers whether a latitude was set.
                val receiver = arguments[0] as android.location.Address
                val completion: List<Any?> = try {
                    listOf(receiver.hasLatitude())
                } catch (error: Throwable) {
                    ErrorReply.of(error)
                }
                callback.resume(completion)
            }
        }
    }
}
