/*
 * Mirrors a nullable start/target pair of geolocations onto the fragment's map. Each present point
 * becomes a named location that is added to the map, with its handle kept on the fragment. Each
 * absent point calls remove on that stored handle. The map then zooms over the points that are
 * present.
 */
package app.booking.taxi

import app.map.api.MapOptions
import de.talnolor.booking.service.GeoLocation
import de.talnolor.data.Location
import androidx.lifecycle.Observer

internal class MapLocationUpdater(private val presenter: BookingDetailsFragment) : Observer<Pair<GeoLocation?, GeoLocation?>?> {

    override fun onChanged(data: Pair<GeoLocation?, GeoLocation?>?) {
        // Holds only the present points, so a null pair makes zoomTo receive an empty array.
        val locations = mutableListOf<Location>()

        val start = data?.first
        if (start != null) {
            locations.add(presenter.createLocation(start).apply {
                name = "location_start"
                iconName = "location_start"
                presenter.locationSubscription = presenter.mapViewModel?.addLocation(this)
            })
        } else {
            presenter.locationSubscription?.remove()
        }

        val target = data?.second
        if (target != null) {
            locations.add(presenter.createLocation(target).apply {
                name = "location_target"
                iconName = "location_target"
                // The target's handle goes in stateSubscription, kept apart from the start's
                // handle.
                presenter.stateSubscription = presenter.mapViewModel?.addLocation(this)
            })
        } else {
            presenter.stateSubscription?.remove()
        }

        presenter.mapViewModel?.zoomTo(MapOptions().apply {
            points = locations.map { it.point }.toTypedArray()
        })
    }

}
