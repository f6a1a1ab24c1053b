/*
 * Opens a new map search screen when the location-search action runs: it sets default search
 * request options on the screen and pushes it onto the fragment's navigation stack.
 */
package app.map;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.base.ScreenStack;
import app.screens.MapSearchScreen;
import app.core.search.SearchRequestOptions;

public final class LocationSearchRunnable implements Runnable {
    public final LocationSearchObserver owner;

    public LocationSearchRunnable(LocationSearchObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The navigation is read from the owning observer's fragment each time the action runs.
        ScreenStack navigation = owner.fragment.getNavigation();
        MapSearchScreen searchScreen = new MapSearchScreen();
        FcmExecutors.setParameters(searchScreen, new SearchRequestOptions(), "mapScreenInput", 290882);
        ((ScreenNavigation) navigation).pushScreen(searchScreen, null, 7);
    }
}
