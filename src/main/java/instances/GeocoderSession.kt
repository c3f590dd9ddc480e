/*
 * The registry of the instances that the caller refers to by identifier. Each add must come right
 * after a prepareAdd, as GeocoderQueryHandler kind 0 does it; add refuses otherwise.
 */
package instances

/** Instances, such as android.location.Geocoder, by the caller's identifier. */
class GeocoderSession {
    private val instances = HashMap<Long, Any>()
    private var prepared = false

    fun prepareAdd() {
        prepared = true
    }

    /** Registers [instance] under [identifier]; throws IllegalStateException without prepareAdd. */
    fun add(identifier: Long, instance: Any) {
        check(prepared) { "add without prepareAdd" }
        prepared = false
        instances[identifier] = instance
    }

    /** The instance registered under [identifier], or null. */
    fun get(identifier: Long): Any? = instances[identifier]
}
