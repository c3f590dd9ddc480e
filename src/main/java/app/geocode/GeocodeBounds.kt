/*
 * The bounds argument of GeocoderQueryHandler kinds 3 and 4: the box from the lower-left corner to
 * the upper-right corner that a forward lookup is limited to.
 */
package app.geocode

/** A latitude and longitude box for a forward lookup. */
class GeocodeBounds(
    val lowerLeftLatitude: Double,
    val lowerLeftLongitude: Double,
    val upperRightLatitude: Double,
    val upperRightLongitude: Double,
)
