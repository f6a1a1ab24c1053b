/*
 * Station board variant of the quick input tabs. setup stores the owner, map view model and
 * location helper, attaches the fragment manager and rebuilds the tabs, but it does not fill
 * tabItems itself. refreshHistory re-shows, and can also select, the tab labelled history.
 * TabController gives outside code a handle that selects tabs on this panel by index.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.input.location.LocationHelper;
import app.bottomnav.NavItem;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.planner.view.ConnectionQuickInputPanel;

/**
 * The quick input tabs under the station board form; its inputs go to the board's location
 * helper.
 */
public class StationTableQuickInputPanel extends ConnectionQuickInputPanel {
    /**
     * Built by the field initializer, so it refers to this panel before either constructor body
     * runs.
     */
    public final TabController tabController = new TabController(this);
    public MapViewModel mapViewModel;
    public LocationHelper locationHelper;

    public StationTableQuickInputPanel(Context context) {
        super(context);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the parent's setupWithStoredTabs, this leaves host, locationInput and tabItems as
     * they are. refreshTabs therefore rebuilds whatever items are already in the list, which is
     * none on a fresh panel.
     */
    public void setup(LifecycleOwner owner, MapViewModel mapViewModel, FragmentManager manager, LocationHelper helper) {
        this.lifecycleOwner = owner;
        this.mapViewModel = mapViewModel;
        this.locationHelper = helper;
        attachFragments(manager);
        refreshTabs();
    }

    /**
     * The parameter types differ from the parent's method of this name, so this overloads rather
     * than overrides it and only forwards to setup.
     */
    public void setupWithCombinedConnectionDeparture(LifecycleOwner owner, MapViewModel mapViewModel, FragmentManager manager,
                                                     LocationHelper helper) {
        setup(owner, mapViewModel, manager, helper);
    }

    /**
     * Shows the history tab's content again; with select, that tab becomes the current one.
     */
    public void refreshHistory(boolean select) {
        // Every tab whose label equals "history" ignoring case is handled; with two such tabs and
        // select true, the later one ends up current.
        for (int i = 0; i < tabItems.size(); i++) {
            NavItem item = tabItems.get(i);
            if ("history".equalsIgnoreCase(item.label)) {
                if (item.screen != null && item.screen.isAdded() && fragmentManager != null && !fragmentManager.isStateSaved()) {
                    // Detaching and attaching the same fragment in one transaction rebuilds its
                    // view. The step is skipped when the screen is not added or state is already
                    // saved.
                    fragmentManager.beginTransaction().detach(item.screen).attach(item.screen).commitAllowingStateLoss();
                }
                if (select) {
                    setCurrentTab(i);
                }
            }
        }
    }

    /**
     * Selects tabs of the panel.
     */
    public static class TabController {
        public final TabHost tabHost;

        public TabController(TabHost tabHost) {
            this.tabHost = tabHost;
        }

        public void selectTab(int index) {
            tabHost.setCurrentTab(index);
        }
    }
}
