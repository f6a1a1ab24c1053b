package app.input.location;

import app.core.screen.BaseScreen;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchCallback;
import app.search.support.board.WellaLinContext;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * The location input of the station board form (the name the form declares it by).
 */
public class LocationHelper extends LocationInputHelper {
    public LocationHelper(MapViewModel mapViewModel, BaseScreen screen, ConnectionRequestHolder<WellaLinContext> requestState,
                          SearchCallback inputListener) {
        super(mapViewModel, screen, requestState, inputListener);
    }
}
