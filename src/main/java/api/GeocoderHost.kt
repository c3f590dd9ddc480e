/*
 * What the handlers are built with. GeocoderQueryHandler kind 0 reads the session and the context
 * from state and casts each inside its try, so both are held untyped and a wrong one is reported
 * through the error list.
 */
package api

/** Holds the [State] that the handlers read. */
class GeocoderHost(val state: State) {
    /** The registry of instances (an instances.GeocoderSession) and the android.content.Context. */
    class State(val session: Any?, val context: Any?)
}
