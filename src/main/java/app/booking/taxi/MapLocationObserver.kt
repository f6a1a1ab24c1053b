/*
 * Mirrors a start and target location pair onto the fragment's map. Each non-null side is
 * converted, named, given a marker icon and added through mapViewModel, and the returned handle is
 * stored on the screen. A null side removes the handle stored earlier. The map then zooms to the
 * points of whichever locations are present; with both null, the points array is empty.
 */
package app.booking.taxi

import androidx.lifecycle.Observer
import app.map.api.MapOptions
import de.talnolor.booking.service.GeoLocation
import de.talnolor.data.Location

class MapLocationObserver(
    private val screen: TaxiBookingDetailsFragment,
) : Observer<Pair<GeoLocation?, GeoLocation?>?> {

    override fun onChanged(locationPair: Pair<GeoLocation?, GeoLocation?>?) {
        val locations = mutableListOf<Location>()

        locationPair?.first?.let { location ->
            val startLocation = TaxiBookingDetailsFragment.toLocation(screen, location)
            locations.add(startLocation)

            // The name and icon are set on the same object already put in the list, before it is
            // handed to addLocation.
            startLocation.name = "location_start"
            startLocation.iconName = "location_start"
            screen.mapDisposable = screen.mapViewModel?.addLocation(startLocation)
        } ?: screen.mapDisposable?.remove()

        locationPair?.second?.let { location ->
            val targetLocation = TaxiBookingDetailsFragment.toLocation(screen, location)
            locations.add(targetLocation)

            targetLocation.name = "location_target"
            targetLocation.iconName = "location_target"
            // The target handle goes into taxiDisposable and the start handle into mapDisposable,
            // so each side only removes its own marker.
            screen.taxiDisposable = screen.mapViewModel?.addLocation(targetLocation)
        } ?: screen.taxiDisposable?.remove()

        screen.mapViewModel?.zoomTo(MapOptions().apply { points = locations.map { it.point }.toTypedArray() })
    }
}
