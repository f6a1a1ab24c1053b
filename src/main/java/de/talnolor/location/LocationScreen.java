package de.talnolor.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.base.screen.MenuAction;
import app.bottomnav.NavItem;
import app.core.screen.BaseScreen;
import app.core.stationtable.StationTab;
import app.locationinfo.LocationInfoFragment;
import app.map.MapScreen;
import app.stationtable.ProductFilterBarObserver;
import app.stationtable.ProductMaskObserver;
import app.stationtable.SelectedProductsObserver;
import app.stationtable.StationTableHolder;
import app.stationtable.StationTableMode;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Screen of one location: its departure, arrival and info tabs over one station table holder,
 * with an optional live map in place of the station table, and a product filter bar over the
 * boards once they hold products.
 */
public class LocationScreen extends BaseScreen {

    /** navigation flags this screen is shown with */
    public static final int FLAGS = 0;

    /**
     * Which tabs the screen has (all when null) and which one is selected first.
     */
    public static class Params {
        public final StationTab[] tabs;
        public final StationTab selectedTab;

        public Params(StationTab[] tabs, StationTab selectedTab) {
            this.tabs = tabs != null ? tabs : StationTab.values();
            this.selectedTab = selectedTab;
        }
    }

    /**
     * How the screen is opened: its tabs (all when null) and the station table mode.
     */
    public static class Mode {
        public final StationTab[] tabs;
        public final StationTableMode mode;

        public Mode(StationTab[] tabs, StationTableMode mode) {
            this.tabs = tabs;
            this.mode = mode;
        }
    }

    public static class Configuration extends Mode {
        public Configuration(StationTab[] tabs, StationTableMode mode) {
            super(tabs, mode);
        }
    }

    public StationTableHolder stationTableHolder;
    /** the holder whose filters and view model the toolbar and filter observers read */
    public StationTableHolder settings;
    public final Map<StationTab, Integer> tabIndices = new EnumMap<>(StationTab.class);
    public List<NavItem> navItems = new ArrayList<>();
    public int defaultItemIndex;
    public boolean checkinMode;
    public StationTableOverviewOptions flyout;
    public final List<Object> flyoutListener = new ArrayList<>();
    public SimpleMenuAction isTapPending;
    public MenuAction liveMapView;
    public MenuAction stationTableView;
    public MapScreen liveMapFragment;
    public LocationInfoFragment locationInfo;
    /** the content under the overview options, hidden from accessibility while they show */
    public View headerHeight;
    public ProductFilterBar filterBar;

    private FrameLayout contentContainer;
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (settings == null)
            settings = stationTableHolder;
        for (NavItem item : navItems) {
            if (item.screen instanceof LocationInfoFragment)
                locationInfo = (LocationInfoFragment) item.screen;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        if (navItems.size() > 1) {
            HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
            LinearLayout tabs = new LinearLayout(inflater.getContext());
            for (int i = 0; i < navItems.size(); i++) {
                final int index = i;
                Button tab = new Button(inflater.getContext());
                tab.setText(navItems.get(i).index);
                tab.setOnClickListener(v -> selectTab(index));
                tabs.addView(tab);
            }
            scroll.addView(tabs);
            root.addView(scroll);
        }

        filterBar = new ProductFilterBar(inflater.getContext(), null);
        filterBar.setVisibility(View.GONE);
        filterBar.setSelectionChangedListener(products -> settings.productFilter.filter.setValue(products));
        root.addView(filterBar);

        if (flyout == null)
            flyout = new StationTableOverviewOptions(inflater.getContext(), null);
        flyout.setVisibility(View.GONE);
        root.addView(flyout);

        contentContainer = new FrameLayout(inflater.getContext());
        contentContainer.setId(View.generateViewId());
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        headerHeight = contentContainer;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProductMaskObserver productMask = new ProductMaskObserver(this);
        settings.departures.observe(getViewLifecycleOwner(), productMask);
        settings.arrivals.observe(getViewLifecycleOwner(), productMask);
        ProductFilterBarObserver filterBarObserver = new ProductFilterBarObserver(this, filterBar);
        settings.productFilter.selectedMaskLive.observe(getViewLifecycleOwner(), filterBarObserver);
        settings.viewModel.filterAvailable.observe(getViewLifecycleOwner(),
                available -> filterBarObserver.onChanged(settings.productFilter.selectedMaskLive.getValue()));
        settings.productFilter.filter.observe(getViewLifecycleOwner(), new SelectedProductsObserver(filterBar));
        selectedIndex = -1;
        if (!navItems.isEmpty())
            selectTab(Math.max(0, Math.min(defaultItemIndex, navItems.size() - 1)));
    }

    /**
     * Shows the screen of the tab at the index below the tab row.
     */
    public void selectTab(int index) {
        if (index == selectedIndex || index < 0 || index >= navItems.size() || contentContainer == null)
            return;
        selectedIndex = index;
        settings.viewModel.selectedTab.setValue(StationTab.valueOf(navItems.get(index).label));
        getChildFragmentManager().beginTransaction()
                .replace(contentContainer.getId(), navItems.get(index).screen)
                .commit();
    }
}
