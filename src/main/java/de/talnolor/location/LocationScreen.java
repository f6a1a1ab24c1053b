/*
 * Builds one vertical column: a scrollable tab row, a product filter bar, the overview options
 * flyout and a content frame that holds the selected tab's screen as a child fragment. The filter
 * bar and the flyout both write the chosen products into the `settings` holder's product filter.
 * Observers on that holder's live data, bound to the view's lifecycle, feed the changes back into
 * the views and the toolbar. The calls must come in order: `onCreate` picks the holder and adds
 * the menu, `onCreateView` builds the views, and `onViewCreated` wires the observers and shows the
 * default tab.
 */
package de.talnolor.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.pm.ShortcutManagerCompat;

import app.base.screen.MenuAction;
import app.bottomnav.NavItem;
import app.core.screen.BaseScreen;
import app.core.stationtable.StationTab;
import app.locationinfo.LocationInfoFragment;
import app.map.MapScreen;
import app.base.AppConfig;
import app.core.model.request.stationboard.StationBoardContext;
import app.nav.RequestParamsNavigator;
import app.stationtable.FilterBarVisibilityObserver;
import app.stationtable.FilterIconObserver;
import app.stationtable.OptionsMenuObserver;
import app.stationtable.OverviewOptionsListener;
import app.stationtable.OverviewOptionsObserver;
import app.stationtable.OverviewOptionsProvider;
import app.stationtable.PermissionRequester;
import app.stationtable.ProductFilterBarObserver;
import app.stationtable.ProductFilterVisibilityObserver;
import app.stationtable.SecondaryOptionsObserver;
import app.stationtable.ToggleOverviewTask;
import app.stationtable.ToolbarVisibilityObserver;
import app.stationtable.ProductMaskObserver;
import app.stationtable.SelectedProductsObserver;
import app.stationtable.StationTableHolder;
import app.stationtable.StationTableMode;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.common.R;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Screen of one location: its departure, arrival and info tabs over one station table holder,
 * with an optional live map in place of the station table, a product filter bar over the boards
 * once they hold products, and the board options (times or countdown, grouping, products) that
 * its menu shows.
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
            // A null array becomes every StationTab constant, so `tabs` is never null, while
            // `selectedTab` is stored as passed and may be null.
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
            // Unlike Params, the array is kept as passed, null included.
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
    /**
     * Clamped into the range of `navItems` when the view is created, so an index that is too large
     * or negative still selects a tab.
     */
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

    /**
     * Created anew in each `onCreateView`; `selectTab` does nothing while it is null.
     */
    private FrameLayout contentContainer;
    private int contentId;
    private FrameLayout filterContainer;
    /**
     * -1 means no tab is shown yet; it is reset whenever the view is created so the new container
     * gets its content.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder given as `settings` wins; otherwise the station table holder is used. One of
        // them must be set before the view is built, because `onCreateView` and the observers
        // dereference `settings`.
        if (settings == null)
            settings = stationTableHolder;
        // When several items hold a LocationInfoFragment, the last one is kept.
        for (NavItem item : navItems) {
            if (item.screen instanceof LocationInfoFragment)
                locationInfo = (LocationInfoFragment) item.screen;
        }
        // the board's menu: its options (times or countdown, grouping, products) and a home screen shortcut
        isTapPending = createMenuAction(R.string.haf_options, de.talnolor.android.R.drawable.haf_action_stationtable_filter, 0, new ToggleOverviewTask(this));
        addMenuAction(isTapPending);
        // The shortcut entry appears only when the launcher can pin shortcuts and the config key
        // HOMESCREEN_SHORTCUT is true; it defaults to false.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(requireContext()) && AppConfig.instance.getBoolean("HOMESCREEN_SHORTCUT", false)) {
            // The request is read when the entry is tapped. It comes from the departures feed
            // unless the board mode is ARRIVAL, so the shortcut repeats the board as it is shown
            // at that moment.
            addTextMenuAction(R.string.haf_shortcut_menu_item, 15, () -> new RequestParamsNavigator(getScreenStack()).onRequestParams(
                    new StationBoardContext(settings.feedFor(settings.viewModel.mode.getValue() != PermissionRequester.ARRIVAL).getState().getValue())))
                    .setShowAsActionIfRoom(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        // With one item or none the tab row is left out, and the content comes only from the
        // default tab chosen in `onViewCreated`.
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
        // The bar and the flyout set the same live value; the SelectedProductsObserver registered
        // later copies it back into the bar, which keeps both in step.
        filterBar.setSelectionChangedListener(products -> settings.productFilter.filter.setValue(products));
        filterContainer = new FrameLayout(inflater.getContext());
        filterContainer.addView(filterBar);
        root.addView(filterContainer);

        // The flyout survives a recreated view, so its state is kept rather than rebuilt.
        if (flyout == null)
            flyout = new StationTableOverviewOptions(inflater.getContext(), null);
        flyout.setVisibility(View.GONE);
        flyout.setCallback(new OverviewOptionsProvider(this, settings.prefs));
        flyout.setOnSelectionChangedListener(products -> settings.productFilter.filter.setValue(products));
        flyout.setCountdownVisibility(MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true));
        flyout.setGroupVisibilty(MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true));
        // After the view is recreated, the kept flyout may still sit in the old root, and adding a
        // view that has a parent throws IllegalStateException.
        if (flyout.getParent() instanceof ViewGroup)
            ((ViewGroup) flyout.getParent()).removeView(flyout);
        root.addView(flyout);

        contentContainer = new FrameLayout(inflater.getContext());
        // The id is generated once and reused, so each recreated container carries the id that the
        // child fragment transactions replace into.
        if (contentId == 0)
            contentId = View.generateViewId();
        contentContainer.setId(contentId);
        // A height of 0 with weight 1 gives the content all the vertical space left below the tab
        // row, the filter bar and the flyout.
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        headerHeight = contentContainer;
        flyout.setVisibilityCallback(new OverviewOptionsListener(this));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProductMaskObserver productMask = new ProductMaskObserver(this);
        // One ProductMaskObserver watches both boards. Because every observer here is bound to the
        // view lifecycle, it is dropped with the view and registered again on the next creation,
        // without piling up.
        settings.departures.observe(getViewLifecycleOwner(), productMask);
        settings.arrivals.observe(getViewLifecycleOwner(), productMask);
        ProductFilterBarObserver filterBarObserver = new ProductFilterBarObserver(this, filterBar);
        settings.productFilter.selectedMaskLive.observe(getViewLifecycleOwner(), filterBarObserver);
        settings.viewModel.filterAvailable.observe(getViewLifecycleOwner(), new FilterBarVisibilityObserver(this, settings.productFilter, filterBar, filterContainer));
        settings.productFilter.filter.observe(getViewLifecycleOwner(), new SelectedProductsObserver(filterBar));
        settings.productFilter.filter.observe(getViewLifecycleOwner(), new FilterIconObserver(this));
        settings.productFilter.selectedMaskLive.observe(getViewLifecycleOwner(), new ProductFilterVisibilityObserver(this));
        settings.prefs.countdown.observe(getViewLifecycleOwner(), new OverviewOptionsObserver(this));
        settings.prefs.grouped.observe(getViewLifecycleOwner(), new SecondaryOptionsObserver(this));
        settings.viewModel.productFilterEnabled.observe(getViewLifecycleOwner(), new ToolbarVisibilityObserver(this));
        settings.viewModel.mode.observe(getViewLifecycleOwner(), new OptionsMenuObserver(this));
        // Without this reset, a recreated view would keep the old index and `selectTab` would skip
        // the default tab as already shown.
        selectedIndex = -1;
        if (!navItems.isEmpty())
            selectTab(Math.max(0, Math.min(defaultItemIndex, navItems.size() - 1)));
    }

    /**
     * Shows the screen of the tab at the index below the tab row.
     */
    public void selectTab(int index) {
        // Repeating the shown tab, an index outside the list, or a call before `onCreateView`
        // built the container is ignored.
        if (index == selectedIndex || index < 0 || index >= navItems.size() || contentContainer == null)
            return;
        selectedIndex = index;
        // The item's label must be the name of a StationTab constant, or `valueOf` throws
        // IllegalArgumentException.
        settings.viewModel.selectedTab.setValue(StationTab.valueOf(navItems.get(index).label));
        // `replace` removes the previous tab's fragment from the container before it adds the new
        // one.
        getChildFragmentManager().beginTransaction()
                .replace(contentContainer.getId(), navItems.get(index).screen)
                .commit();
    }
}
