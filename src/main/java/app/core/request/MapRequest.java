package app.core.request;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import app.core.screen.BaseScreen;
import app.map.MapScreen;
import app.map.input.MapPlannerFragment;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * A trip planner screen that takes its request and setup from outside: the planner configuration
 * (selected field, expanded state, what to select or start) and a request filter.
 */
public interface MapRequest {

    default void configurePlanner(PlannerConfiguration config) {
    }

    default void onRequestUpdate(PlannerConfiguration config) {
    }

    /** The filter's request becomes the current one; the screen then takes the filter's setup. */
    default void applyFilter(FilterDialog filter) {
        if (filter.request != null) {
            ConnectionRequestFactory.setCurrentRequest(filter.request);
        }
        PlannerConfiguration config = filter.configuration();
        configurePlanner(config);
        onRequestUpdate(config);
    }

    /** The planner: the map with its planner flyout where MAP_PLANNER is set, else the request form. */
    static MapRequest newPlanner() {
        if (!AppConfig.instance.getBoolean("MAP_PLANNER", false)) {
            return new ConnectionRequestScreen2();
        }
        MapPlannerFragment planner = new MapPlannerFragment();
        planner.setArguments(MapScreen.createArguments("planner"));
        return planner;
    }

    /** How a planner screen is to be set up. */
    class PlannerConfiguration {
        /** The input field to select (-1 or null: unchanged). */
        public Integer selectedIndex;
        /** Expanded state of the request form, null to leave it. */
        public Boolean expanded;
        public boolean startRequest;
        public boolean lastRequest;
        public Location selectedLocation;
        public boolean zoomToSelection;
        public Boolean showRequestFlyout;
        public GeoPoint zoomTarget;

        public Integer getSelectedIndex() {
            return selectedIndex;
        }

        public Integer requestMode() {
            return selectedIndex;
        }

        public boolean hasExpandedState() {
            return expanded != null;
        }

        public boolean isExpanded() {
            return Boolean.TRUE.equals(expanded);
        }

        public boolean shouldStartRequest() {
            return startRequest;
        }

        public boolean requestParameters() {
            return lastRequest;
        }

        public Location selectedLocation() {
            return selectedLocation;
        }

        public boolean zoomToSelection() {
            return zoomToSelection;
        }

        public Boolean showRequestFlyout() {
            return showRequestFlyout;
        }

        public GeoPoint zoomTarget() {
            return zoomTarget;
        }
    }

    /** Opens the planner with a request and its filter options. */
    class FilterDialog {
        public ConnectionProduct request;
        /** Show the planner itself (not only its filter). */
        public boolean plan;
        /** Keep the filter values the planner had; null or false replaces them. */
        public Boolean restoreFilter;
        /** Set where a chosen request is searched at once (ON_HISTORY_ITEM_SELECTED other than FILL). */
        public boolean showFillOptions;
        public boolean offlineMode;

        public PlannerConfiguration configuration() {
            PlannerConfiguration config = new PlannerConfiguration();
            config.startRequest = showFillOptions || request != null && request.autoSearch;
            // the form searches when it gets an expanded state: only a request set to search at once
            config.expanded = (plan || showFillOptions) && config.startRequest ? Boolean.TRUE : null;
            config.showRequestFlyout = plan;
            return config;
        }

        public BaseScreen build() {
            MapRequest screen = newPlanner();
            screen.applyFilter(this);
            return (BaseScreen) screen;
        }

        public void applyTo(ScreenStack stack, boolean animate) {
            stack.replaceScreen(build(), animate ? 1 : 0);
        }
    }

    /** Opens the planner with a location selected. */
    class Builder {
        public Location location;

        public void show(ScreenStack navigator, boolean animate) {
            FilterDialog filter = new FilterDialog();
            filter.plan = true;
            MapRequest screen = newPlanner();
            PlannerConfiguration config = filter.configuration();
            config.selectedLocation = location;
            config.zoomToSelection = location != null;
            screen.configurePlanner(config);
            screen.onRequestUpdate(config);
            navigator.replaceScreen((BaseScreen) screen, animate ? 1 : 0);
        }
    }
}
