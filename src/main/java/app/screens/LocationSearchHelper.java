package app.screens;

import app.base.ScreenStack;
import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchResult;
import app.locationsearch.LocationSearchScreen;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;

/**
 * Starts the location search for a location to refine: the search opens with its name as input and
 * sends the pick to the request's key.
 */
public class LocationSearchHelper {

    public static void startSearch(ScreenStack navigation, Location location, LocationSearchResult request, int type) {
        LocationSearchScreen screen = new LocationSearchScreen();
        LocationSearchConfiguration configuration = new LocationSearchConfiguration();
        configuration.initialText = location != null ? location.getName() : null;
        configuration.locationName = configuration.initialText;
        FcmExecutors.setParameters(screen, configuration, request.requestKey, request.payload);
        navigation.show(screen, 7);
    }
}
