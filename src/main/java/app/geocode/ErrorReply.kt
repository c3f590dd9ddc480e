/*
 * Builds the error reply that every handler branch resumes on failure. It has three elements, so a
 * caller tells an error from a value, which always comes as a one-element list.
 */
package app.geocode

object ErrorReply {
    /** The error's simple class name, its message, and its cause as text or null. */
    fun of(error: Throwable): List<Any?> =
        listOf(error.javaClass.simpleName, error.message, error.cause?.toString())
}
