package app.feature.request;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.data.GeoPoint;

/**
 * Opens the trip planner from a home module: with a request, the input field to focus (100 start,
 * 200 target), the map's centre and state, and whether the search starts at once.
 */
public class MapRequest {
    public ConnectionProduct requestParams;
    public boolean startSearch;
    /** The input field to focus; 0 leaves the planner's own choice. */
    public int focusedFieldId;
    public GeoPoint mapCenter;
    /** Expanded state of the planner's map; null leaves it. */
    public Boolean mapExpanded;

    public void show(ScreenStack navigator, boolean replace) {
        if (requestParams != null) {
            requestParams.autoSearch = startSearch;
            ConnectionRequestFactory.setCurrentRequest(requestParams);
        }
        app.core.request.MapRequest.PlannerConfiguration config = new app.core.request.MapRequest.PlannerConfiguration();
        config.selectedIndex = focusedFieldId != 0 ? focusedFieldId : null;
        config.expanded = mapExpanded;
        config.startRequest = startSearch;
        config.zoomTarget = mapCenter;
        app.core.request.MapRequest screen = app.core.request.MapRequest.newPlanner();
        screen.configurePlanner(config);
        screen.onRequestUpdate(config);
        if (replace) {
            navigator.replaceScreen((BaseScreen) screen, 7);
        } else {
            navigator.pushScreen((BaseScreen) screen, ConnectionSearch.INSTANCE, 7);
        }
    }
}
