package base.app.util.common.ext

import app.core.data.ConnectionSection
import de.talnolor.data.GeoPoint

/**
 * The points the camera shows for a connection section: its departure and arrival.
 */
fun getRoutePoints(section: ConnectionSection): Array<GeoPoint> =
        listOfNotNull(section.departureStop?.location?.point, section.arrivalStop?.location?.point).toTypedArray()
