/*
 * A plain stand-in for the device's geocoding provider, which on a phone answers behind Android's
 * location service and is missing here. It answers from a list of known addresses; the framework's
 * own Geocoder code does the rest: blocking and listener calls, and the range checks of latitude,
 * longitude and maxResults.
 */
package stubs

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.ILocationManager
import android.location.Location
import android.location.provider.ForwardGeocodeRequest
import android.location.provider.IGeocodeCallback
import android.location.provider.ReverseGeocodeRequest
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowServiceManager

/** The location service's geocoding part, answering from [known]. */
class GeocodeService(private val known: List<Address>) : ILocationManager.Default() {
    /** Makes this the location service; a Geocoder takes the service when it is created. */
    fun install() = ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager::class.java, this)

    override fun isGeocodeAvailable() = true

    /** The known addresses with both coordinates, nearest first. */
    override fun reverseGeocode(request: ReverseGeocodeRequest, callback: IGeocodeCallback) {
        val distance = FloatArray(1)
        val located = known.filter { it.hasLatitude() && it.hasLongitude() }.sortedBy {
            Location.distanceBetween(request.latitude, request.longitude, it.latitude, it.longitude, distance)
            distance[0]
        }
        callback.onResults(located.take(request.maxResults))
    }

    /** The known addresses with a line containing the name, inside the bounds unless they are all 0. */
    override fun forwardGeocode(request: ForwardGeocodeRequest, callback: IGeocodeCallback) {
        val bounded = listOf(
            request.lowerLeftLatitude, request.lowerLeftLongitude, request.upperRightLatitude, request.upperRightLongitude,
        ).any { it != 0.0 }
        val found = known.filter { address ->
            (0..address.maxAddressLineIndex).any { address.getAddressLine(it).contains(request.locationName, ignoreCase = true) } &&
                (!bounded || address.hasLatitude() && address.hasLongitude() &&
                    address.latitude in request.lowerLeftLatitude..request.upperRightLatitude &&
                    address.longitude in request.lowerLeftLongitude..request.upperRightLongitude)
        }
        callback.onResults(found.take(request.maxResults))
    }
}

/** An empty shadow, named in robolectric.properties, so that the framework's Geocoder runs instead of Robolectric's. */
@Implements(Geocoder::class)
class FrameworkGeocoder
