/*
 * A full-screen map screen that hosts NavigateMapContent for a navigation. When navigation becomes
 * ready, it reuses the navigation it already holds or waits for the service binding. That
 * binding's callback stores the navigation and the route handle here. The connection shown follows
 * the map's connection list through RouteObserver and showConnection. Map data added later applies
 * the connection again through the data listener.
 */
package f.a.j0.map;

import android.content.res.Resources;
import android.view.ViewGroup;

import de.talnolor.messaging.FcmExecutors;

import app.model2.Connection;
import app.map.MapScreen;
import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;
import app.base.screen.MenuAction;
import app.core.navigation.session.NavigationInfo;
import base.app.mapview.handle.MapDataHandle;

public class NavigationFragment extends MapScreen {
    /**
     * Hidden at construction. It is shown in onStart only when there is no host screen, and
     * enabled again on every start after the details action disabled it.
     */
    public final MenuAction detailsMenuItem;
    public final NavigationDataListener dataListener = new NavigationDataListener();
    public NavigateMapContent mapContent;
    public NavigationInfo navigation;
    public MapDataHandle routeLoader;

    public class NavigationDataListener implements MapCallbacks {
        public NavigationDataListener() {
        }

        @Override
        public void onItemAdded(AbstractMapOverlay item) {
            // When map data is added, the current connection is set again, which rebuilds the
            // pager's cards and returns to the first card if the connection differs.
            NavigateMapContent mapContent = NavigationFragment.this.getMapContent();
            Connection connection = mapContent.connection;
            if (connection != null) {
                mapContent.setConnection(connection);
            }
        }

        @Override
        public void onItemRemoved(AbstractMapOverlay item) {
        }

        @Override
        public void postAt(int timeout, Runnable runnable) {
        }
    }

    @Override
    public MapCallbacks createDataListener() {
        return this.dataListener;
    }

    public NavigationFragment() {
        setTitle(de.talnolor.common.R.string.haf_details_navigate);
        fullscreen = true;
        this.detailsMenuItem = addMenuAction(de.talnolor.common.R.string.haf_navigation_action_details, de.talnolor.android.R.drawable.haf_action_connection, 0, new DetailsActionRunnable(this)).setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Takes the connection off the map once the view is gone. onNavigationReady puts it back.
        if (this.routeLoader != null) {
            this.routeLoader.remove();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.detailsMenuItem.setEnabled(true);
        if (hostScreen == null) {
            // Creates the map content if needed before the item is shown.
            getMapContent();
            this.detailsMenuItem.setVisible(true);
        }
    }

    @Override
    public void applyMapLayout() {
        super.applyMapLayout();
        NavigateMapContent mapContent = getMapContent();
        ViewGroup.LayoutParams layoutParams = mapContent.getLayoutParams();
        // Margins are cleared so the content fills the map area.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
        getMapContent().setTag(null);
        Resources res = getResources();
        int contentBottomPadding = res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_collapsed_height_default);
        // The map's bottom padding is the collapsed card height plus the indicator height, so the
        // visible map area ends above the cards.
        setMapPadding(0, 0, 0, contentBottomPadding + res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_indicator_height));
        NavigateMapContent content = getMapContent();
        // The flag is applied before the button refresh, because updateResumeButton reads it.
        content.hideStartStopButton = getArguments().getBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON");
        content.updateResumeButton();
    }

    @Override
    public void onNavigationReady() {
        super.onNavigationReady();
        // With a navigation already set, its connection is put back on the map and the selection
        // observed again. Otherwise the callback attaches one.
        if (this.navigation != null) {
            if (this.routeLoader != null) {
                this.routeLoader = getMapViewModel().addConnection(this.navigation.connection);
            }
            getMapViewModel().getConnections().getData().observe(getViewLifecycleOwner(), new RouteObserver(this));
            return;
        }
        FcmExecutors.observeServiceBinding(this, new NavigationAttachCallback(this));
    }

    @Override
    public NavigateMapContent getMapContent() {
        // Created on first use with requireContext, which throws while the fragment is not
        // attached.
        if (this.mapContent == null) {
            this.mapContent = new NavigateMapContent(requireContext());
        }
        return this.mapContent;
    }

    public final void showConnection(Connection connection) {
        getMapContent().setConnection(connection);
        NavigateMapContent mapContent = getMapContent();
        // Zooming is skipped until a view model is bound, because updateMapZoom uses it directly.
        if (mapContent.mapViewModel != null) {
            mapContent.updateMapZoom(0);
        }
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }
}
