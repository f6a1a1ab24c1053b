/*
 * Attaches the navigation supplied by the service binding to the fragment and its map content. The
 * first navigation wires the map content's button listener, event listener and pager, then syncs
 * the page and the zoom. Later calls skip that wiring. Each call then shows the navigation's
 * connection, adds it to the map, and observes the map's connections with a RouteObserver.
 */
package f.a.j0.map;

import app.core.navigation.NavigationCallback;
import app.base.navigation.session.NavigationSession;
import app.core.navigation.session.NavigationInfo;

public final class NavigationAttachCallback implements NavigationCallback {
    public final NavigationFragment fragment;

    public NavigationAttachCallback(NavigationFragment navigationFragment) {
        this.fragment = navigationFragment;
    }

    @Override
    public final void onNavigationAvailable(NavigationInfo navigation) {
        NavigationFragment navigationFragment = this.fragment;
        navigationFragment.navigation = navigation;
        NavigateMapContent mapContent = navigationFragment.getMapContent();
        // Only a map content that has no navigation yet is wired, so a repeated callback does not
        // rebuild the pager or replace the listeners.
        if (mapContent.navigation == null) {
            mapContent.navigation = navigation;
            mapContent.navigationSource = navigationFragment;
            mapContent.resumeButton.setOnClickListener(mapContent.new ResumeButtonListener(navigation));
            mapContent.eventListener = mapContent.new NavigationEventListener(navigation);
            navigation.addListener(mapContent.eventListener);
            mapContent.updateResumeButton();
            if (mapContent.backgroundMode) {
                navigation.addListener(mapContent.eventListener);
                // In background mode the content takes over the navigation's connection before
                // setupPager, so the cards are built for the connection being navigated.
                mapContent.connection = navigation.connection;
                mapContent.connectionContext = navigation.connectionContext;
            }
            mapContent.setupPager();
            mapContent.syncPagerPosition();
            // Zooms to the page holding the session's current section, or to page 0 when no
            // position is known.
            mapContent.updateMapZoom(navigation.hasPosition() ? mapContent.pagerAdapter.findPageIndex(((NavigationSession) navigation).sectionIndex) : 0);
        }
        if (navigation != null && navigation.connection != null) {
            navigationFragment.showConnection(navigation.connection);
            // The handle is kept so that onDestroyView can take this connection off the map.
            navigationFragment.routeLoader = navigationFragment.getMapViewModel().addConnection(navigation.connection);
        }
        navigationFragment.getMapViewModel().getConnections().getData().observe(navigationFragment.getViewLifecycleOwner(), new RouteObserver(navigationFragment));
    }
}
