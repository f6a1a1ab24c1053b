/*
 * Map flyout for one location: a header, a footer of action buttons and optional expandable
 * content (an event list, data grids, a web page or a departure board). The constructor registers
 * an observer on the map configuration. setupFooter and populateContent build views into fields,
 * and the get…View accessors hand those fields to the MapFlyout base. Every shown footer button
 * uses presenter as its click listener, so presenter must be set before setupFooter runs.
 * Expanding loads the stored web URL and collapsing blanks the page. Closing restores the station
 * filter, disposes reachability and cancels departure updates.
 */
package app.map.flyout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.view.ReachabilityLegendView;
import de.talnolor.proguard.Keep;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.DynamicDataGridLayout;
import de.talnolor.ui.view.FlyoutFooterButton;
import de.talnolor.ui.view.LocationView;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import f.a.i.mapoverlay.LiveMapController;
import f.a.i.mapoverlay.QuickWalkLauncher;
import app.map.overlay3.ReachabilityLayer;
import app.map.MapScreen;
import app.model2.Event;
import app.model2.JourneyTime;
import app.model2.RouteTable;
import app.model2.StopCatalog;
import app.model2.TariffSource;
import app.core.model.request.stationboard.StationBoardContext;
import app.net.UrlBuilder;
import app.stationtable.StationTableHolder;
import app.stationtable.board.StationFeed;
import app.stationtable.ui.OtherFragment;
import app.stationtable.ui.StationQueryOptions;
import app.tariff.TariffBuilder;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;
import app.events.screen.EventListAdapter;
import app.location.MapFlyoutItem;

import java.util.List;

public class LocationFlyout
        extends MapFlyout
        implements LocationProvider
{
    /**
     * Screen stack handed to the external-link opener by ExternalLinkClickListener.
     */
    public final ScreenStack config;

    public final Location location;

    public final MapScreen actionHandler;

    public final LiveMapController filterHandler;

    /**
     * ReachabilityStateListener stops its loading state on success and hides it on failure, so it
     * must exist before a result arrives.
     */
    public ReachabilityLegendView reachabilityLegend;

    /**
     * Set by populateContent from the location's website or the station-board template. onExpanded
     * loads it.
     */
    public String webUrl;

    /**
     * Created only by the web branch of populateContent. The null checks in onCollapsed and
     * onExpanded cover flyouts without a page.
     */
    public WebView webView;

    public View footerView;

    public View headerView;

    public LocationView locationView;

    /**
     * CurrentPositionListener writes the device position into it, and it is rebound to
     * locationView on every collapse and expand.
     */
    public MapFlyoutItem viewModel;

    public OtherFragment departuresFragment;

    public StationFeed departures;

    public CustomListView listView;

    public LinearLayout dataGridContainer;

    public ViewGroup flyoutContainer;

    public ProgressBar progressBar;

    /**
     * Cancelled in onClosed when set.
     */
    public QuickWalkLauncher departureUpdater;

    /**
     * setupFooter and onClosed read it without a null check. populateContent tolerates null.
     */
    public MapConfiguration mapController;

    /**
     * When non-null, it takes precedence over every other content in populateContent.
     */
    public List<Event> stationEvents;

    public MapFlyoutClickHandler presenter;

    public final Activity activity;

    /**
     * When true, onResumed requests reachability again. A failed result resets it to false.
     */
    public boolean reachabilityActive;

    public LocationFlyout(
            ComponentActivity activity,
            ScreenStack screen,
            Location location,
            MapScreen actionHandler,
            MapViewModel viewModel,
            MapController mapController,
            LiveMapController filterHandler,
            StopCatalog location2StopMapper
    )
    {
        super(activity);
        config = screen;
        this.activity = activity;
        this.location = location;
        this.actionHandler = actionHandler;
        this.filterHandler = filterHandler;
        // The flyout itself is the lifecycle owner, so the observer follows the flyout's lifecycle
        // state. The observer receives everything needed to finish the setup later.
        viewModel.getMapConfiguration().observe(this, new FlyoutDataObserver(this, activity, actionHandler, viewModel, mapController, filterHandler, location, location2StopMapper));
    }

    /**
     * Builds the expandable content: event list, data grids or, only if {@code force} is set, a web page or departures.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void populateContent(boolean force)
    {
        // The branches are exclusive and checked in order: events, then data grids, then web page
        // or departures. Only the last branch depends on force.
        if (stationEvents != null) {
            listView = new CustomListView(context);
            EventListAdapter adapter = new EventListAdapter(context);
            adapter.events = stationEvents;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new EventClickListener(this));
        } else if (location.getDataGrids() != null && !location.getDataGrids().isEmpty()) {
            dataGridContainer = new LinearLayout(context);
            dataGridContainer.setOrientation(LinearLayout.VERTICAL);
            if (location.getDataGrids() == null || location.getDataGrids().isEmpty()) {
                return;
            }
            // Every route table of every grid group becomes its own grid view, stacked vertically
            // in the map's iteration order.
            for (List<RouteTable> rts : location.getDataGrids().values()) {
                for (RouteTable rt : rts) {
                    DynamicDataGridLayout table = new DynamicDataGridLayout(context);
                    table.setDataGrid(rt);
                    dataGridContainer.addView(table);
                }
            }
        } else
        if (!(mapController != null && mapController.getMobilityMap() != null && mapController.getMobilityMap().getHideFlyoutStationtable()) && force) {
            boolean hasContent = false;
            webUrl = location.getWebsiteURL();

            // For a station without a website, a remote-config template supplies the URL. For
            // example, a template ending in "id=${input}" with station number 42 ends in "id=42"
            // before it is resolved.
            if (TextUtils.isEmpty(webUrl) && location.getType() == Location.TYP_STATION && AppConfig.instance2.remoteConfig.properties.containsKey("STBOARD_WEBVIEW")) {
                webUrl = AppConfig.instance2.remoteConfig.getString("STBOARD_WEBVIEW", "");
                // An empty configured value leaves webUrl empty, so a station falls through to the
                // departure board.
                if (!TextUtils.isEmpty(webUrl))
                {
                    webUrl = webUrl.replace("${input}", "" + location.getStationNumber());
                    webUrl = UrlBuilder.resolveUrl(context, webUrl);
                }
            }

            if (!TextUtils.isEmpty(webUrl)) {
                flyoutContainer = (ViewGroup) View.inflate(context, de.talnolor.android.R.layout.haf_flyout_webview, null);
                webView = flyoutContainer.findViewById(R.id.flyout_webview);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);

                // Only a blank page is loaded now. onExpanded loads webUrl, so the real page is
                // fetched only once the flyout is expanded.
                webView.loadUrl("about:blank");
                progressBar = flyoutContainer.findViewById(R.id.flyout_progress_webview);
                webView.setWebChromeClient(new ProgressWebChromeClient());

                hasContent = true;
            }

            // Departures are the fallback only for stations and only when no web page applies.
            // Other location types get no content from this branch.
            if (!hasContent && location.getType() == Location.TYP_STATION) {
                JourneyTime time = null;
                // With the flag at its default of true, time stays null. Only a false flag passes
                // a fresh JourneyTime.
                if (!AppConfig.instance2.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    time = new JourneyTime();
                }
                StationBoardContext boardContext = new StationBoardContext(location, time, true);
                departuresFragment = new OtherFragment();

                StationQueryOptions options = new StationQueryOptions(context, AppConfig.instance2.getBoolean("STATION_FLYOUT_COUNTDOWN_DEPARTURES", false), AppConfig.instance2.getBoolean("STATION_FLYOUT_GROUPED_DEPARTURES", true));
                // The same feed is kept in departures and given to departuresFragment for display.
                departures = new StationTableHolder(context, options, boardContext, null).feedFor(true);
                departuresFragment.feed = departures;
                departuresFragment.setListener(actionHandler);
            }
        }
    }

    public final void setupFooter()
    {
        footerView = View.inflate(context, de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_footer, null);
        View reachabilityButton = footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_reachability);

        // Both callbacks point back to this flyout. presenter and mapController must already be
        // set, or these lines throw.
        presenter.flyoutHost = new LocationFlyoutCallback(this);
        presenter.reachabilityListener = new ReachabilityStateListener(this);

        LiveMap liveMap = this.mapController.getLiveMap();
        boolean hasStationsFilter = liveMap != null && liveMap.getStationFilter();
        // The filter button shows only if the live map has a station filter, wants it as a button,
        // and live maps are enabled in filterHandler.
        boolean showStationsFilterButton = hasStationsFilter && liveMap.getStationFilterAsButton() && this.filterHandler.liveMapEnabled;

        // if there is no button, stations are always active
        if (hasStationsFilter && !showStationsFilterButton) {
            this.filterHandler.setStationSelected(true);
        }

        // Each flag ORs in the previous one, so hasTariff is true if any button from the station
        // table to the tariffs is visible. Each call is the left operand, so every button is
        // configured even after an earlier one proved visible.
        boolean hasStationTable = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_stboard, !AppConfig.instance2.isStationTableHidden() && location.getType() == Location.TYP_STATION);
        ViewUtils.setVisible(reachabilityButton, location.isMapSelectable() && mapController.getReachability() != null);
        boolean hasReachabilityControls = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_reachability, location.isMapSelectable() && mapController.getReachability() != null) || hasStationTable;

        boolean mapSelectionDisabled = AppConfig.instance2.isMapSelectionDisabled();
        boolean hasDestinationSelector = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_destination, !mapSelectionDisabled && location.isMapSelectable()) || hasReachabilityControls;
        boolean hasStartSelector = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_start, !mapSelectionDisabled && location.isMapSelectable()) || hasDestinationSelector;

        boolean hasLiveMapFilter = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_livemap_filter, showStationsFilterButton) || hasStartSelector;
        ExternalLink tariffLink = TariffBuilder.createLocationTariffLink(context, location);
        boolean hasTariff = setFooterButton(de.talnolor.common.R.id.button_map_flyout_mobilitymap_tariffs, tariffLink != null, tariffLink != null ? tariffLink.getText() : null, true) || hasLiveMapFilter;

        // With no visible button the whole footer is hidden. QuickWalkPositionListener can show it
        // again.
        if (!hasTariff) {
            footerView.setVisibility(View.GONE);
        }

        // The quick-walk button is decided from the device position by QuickWalkPositionListener,
        // and only for map-selectable locations with traffic enabled.
        if (mapController.isTrafficEnabled() && location.isMapSelectable()) {
            AppUiKt.getLocationService(context).createTask(new QuickWalkPositionListener(this)).run();
        }

        Button infoButton = footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_external_link);
        // The variable is reused: the tariff-button link above is dropped, and this one comes from
        // the location's own tariff data.
        tariffLink = null;
        TariffSource tariff = location.getTariff();
        if (tariff != null) {
            tariffLink = TariffBuilder.createTariffLink(context, tariff.getLinkData(), tariff, null);
            if (tariffLink != null) {
                tariffLink.setLocation(location);
            }
        }

        ViewUtils.setVisible(infoButton, tariffLink != null);
        if (infoButton != null) {
            infoButton.setText(tariffLink != null ? tariffLink.getText() : null);
        }

        // The listener is attached even with a null link, in which case it ignores clicks.
        ExternalLinkClickListener linkClickListener = new ExternalLinkClickListener(this, tariffLink);
        if (infoButton != null) {
            infoButton.setOnClickListener(linkClickListener);
        }
    }

    public final boolean setFooterButtonVisible(@IdRes int id, boolean visible)
    {
        return setFooterButton(id, visible, null, false);
    }

    /**
     * Returns whether the button ends up visible. A missing id returns false, so buttons absent
     * from the layout count as hidden. Text is written only when setText is true, so callers that
     * pass false keep the layout's text.
     */
    public final boolean setFooterButton(@IdRes int id, boolean visible, String text, boolean setText)
    {
        FlyoutFooterButton button = footerView.findViewById(id);
        if (button == null) {
            return false;
        }

        if (visible) {
            if (setText) {
                button.setText(text);
            }
            button.setOnClickListener(presenter);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        return button.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getTopView()
    {
        return footerView;
    }

    @Override
    public View getHeaderView()
    {
        return headerView;
    }

    /**
     * Same order as populateContent: list, then grids, then web container. Returns null when none
     * was built.
     */
    @Override
    public View getBottomView()
    {
        //noinspection ConstantConditions
        return listView != null ? listView : (dataGridContainer != null ? dataGridContainer : flyoutContainer);
    }

    @Override
    public Fragment getFragment()
    {
        return departuresFragment;
    }

    /**
     * An empty event list falls back to the location type, while populateContent uses any non-null
     * list.
     */
    @Override
    public String getTypeName()
    {
        if (stationEvents != null && stationEvents.size() > 0) {
            return "event";
        }
        return location.getTypeAsNameString();
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType()
    {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @Override
    public boolean isAnimated()
    {
        return false;
    }

    /**
     * Answers before content exists. A website or the station-board template counts even if the
     * resolved URL later turns out empty. listView and departuresFragment count only once built.
     */
    @Override
    public boolean isExpandable()
    {
        return listView != null
                || location.getDataGrids() != null && !location.getDataGrids().isEmpty()
                || !TextUtils.isEmpty(location.getWebsiteURL())
                || (location.getType() == Location.TYP_STATION && AppConfig.instance2.remoteConfig.properties.containsKey("STBOARD_WEBVIEW"))
                || departuresFragment != null;
    }

    @Override
    public Location getLocation()
    {
        return location;
    }

    @Override
    public void onCollapsed()
    {
        super.onCollapsed();

        // stop loading
        if (webView != null) {
            // Replacing the page with a blank one stops the current page. onExpanded loads webUrl
            // again.
            webView.loadUrl("about:blank");
        }

        // locationView must be set by now, or this throws.
        locationView.setViewModel(viewModel);
    }

    @Override
    public void onExpanded()
    {
        super.onExpanded();

        if (webView != null && !TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
            // The bridge is added on every expansion under the same name, which lets page scripts
            // call changeWebviewHeight.
            webView.addJavascriptInterface(new WebViewBridge(), "WebViewInterface");
        }

        locationView.setViewModel(viewModel);
    }

    @Override
    public void onResumed(LifecycleOwner source)
    {
        // Only moves the lifecycle to RESUMED, with no super call.
        // presenter.reachabilityController must be non-null when reachabilityActive is true.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);

        if (reachabilityActive) {
            presenter.reachabilityController.requestReachability(location, new ReachabilityStateListener(this));
        }
    }

    @Override
    public void onClosed(boolean animated)
    {
        super.onClosed(animated);

        // re-active station selector
        LiveMap liveMap = mapController.getLiveMap();
        // The station filter is switched back on when it has no button, or when its button was
        // selected.
        if (liveMap != null && liveMap.getStationFilter() && (!liveMap.getStationFilterAsButton() || filterHandler.stationSelected)) {
            filterHandler.setStationSelected(true);
        }

        // dispose reachability (if there is one).
        ReachabilityLayer layer = presenter.reachabilityController;
        // The controller is null when no reachability was set up.
        if (layer != null) {
            layer.dispose();
        }

        // cancel departure updates
        if (departureUpdater != null) {
            departureUpdater.cancel();
        }
    }

    /**
     * Sets the container background to white on each progress step and shows the progress bar
     * until progress reaches 100. progressBar and flyoutContainer come from the web branch of
     * populateContent.
     */
    public class ProgressWebChromeClient
            extends WebChromeClient
    {
        public ProgressWebChromeClient()
        {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            flyoutContainer.setBackgroundColor(Color.WHITE);

            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Exposed to page scripts as WebViewInterface. JavaScript-interface calls arrive off the UI
     * thread, so the resize is posted to it.
     */
    public class WebViewBridge
    {
        public final LocationFlyout flyout = LocationFlyout.this;

        public WebViewBridge()
        {
        }

        @JavascriptInterface
        @Keep
        public void changeWebviewHeight(int height)
        {
            AppUtils.runOnUiThread(new ResizeRunnable(this, height));
        }
    }
}
