/*
 * Handed in by the caller with each call; the handler resumes it once, with a one-element list on
 * success or a three-element error list.
 */
package reply

/** Receives the reply of one [channel.Invoker] call. */
fun interface Callback {
    fun resume(result: List<Any?>)
}
