package base.app.maps.position;

/**
 * The map's tracker of the device position, one per map view model (MapViewModel.locationTracker).
 */
public class LocationTracker {
}
