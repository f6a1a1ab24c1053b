/*
 * Non-expandable map flyout for a location, with a header LocationView and a footer whose buttons
 * come from the quickActions bit flags. Everything is built in the constructor. The click handler
 * is created first because setFooterButtonVisible attaches it to each shown button. The
 * constructor also requests a fresh device position when the last recorded update is older than 90
 * seconds. It then runs a location-service task with a LocationChangeListener for this flyout.
 */
package app.map.flyout;

import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.LocationView;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.location.LocationService;
import app.location.request.LocationRequestConfig;
import app.map.api.MapController;
import f.a.i.mapoverlay.LiveMapController;
import app.map.MapScreen;
import app.ui.util.AppUiKt;
import app.util.LocationTimer;
import app.core.util.ViewUtils;
import app.location.MapFlyoutItem;

public class SimpleLocationFlyout
        extends MapFlyout
        implements LocationProvider
{
    public final MapFlyoutClickHandler presenter;

    public LocationView locationView;

    public MapFlyoutItem viewModel;

    public final Location location;

    public View footerView;

    public SimpleLocationFlyout(ComponentActivity activity, ScreenStack config, Location location, MapScreen actionHandler, MapViewModel viewModel, MapController mapController, LiveMapController filterHandler, int quickActions)
    {
        super(activity);
        this.location = location;
        presenter = new MapFlyoutClickHandler(activity, config, actionHandler, mapController, viewModel, filterHandler, null, location);
        locationView = (LocationView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_simple_location_flyout_header, null, false);
        this.viewModel = new MapFlyoutItem(context, location);
        locationView.setViewModel(this.viewModel);

        LocationService locationProvider = AppUiKt.getLocationService(context);
        LocationChangeListener listener = new LocationChangeListener(this);
        long currentTimeMillis = System.currentTimeMillis();
        // LocationTimer.lastUpdate is static, so the throttle is shared by every user. For
        // example, with a last update at 100000 ms, a request at 150000 ms is skipped, while one
        // at 200000 ms is sent and stored.
        if (LocationTimer.lastUpdate + 90000 < currentTimeMillis) {
            locationProvider.requestLocation(LocationRequestConfig.defaultConfig());
            LocationTimer.lastUpdate = currentTimeMillis;
        }

        locationProvider.createTask(listener).run();

        boolean hasMapSelector = !AppConfig.instance2.isMapSelectionDisabled();
        footerView = View.inflate(context, de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_footer, null);
        // Flag bits: 1 for start, 2 for destination, 4 for station table. For example,
        // quickActions 5 allows start and station table but not destination.
        boolean hasDestinationSelector = hasFlag(quickActions, 2) && hasMapSelector && location.isMapSelectable();
        boolean hasStartSelector = hasFlag(quickActions, 1) && hasMapSelector && location.isMapSelectable();
        boolean stationTableAllowed = !AppConfig.instance2.isStationTableHidden();
        // Non-stations also get the station-table button when multi-station tables are enabled.
        boolean hasStationTableButton = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_stboard, hasFlag(quickActions, 4) && stationTableAllowed && (location.getType() == Location.TYP_STATION || MainConfig.instance.isMultiStationTableEnabled()));
        // The non-short-circuit | calls every setFooterButtonVisible, so all three buttons are
        // configured even after one is visible.
        boolean hasOptions = setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_destination, hasDestinationSelector) |
                hasStationTableButton |
                setFooterButtonVisible(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_start, hasStartSelector);

        // The reachability and live-map filter buttons are always hidden here. The variable is
        // reused for the second.
        View reachabilityButton = footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_reachability);
        ViewUtils.setVisible(reachabilityButton, false);

        reachabilityButton = footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_livemap_filter);
        ViewUtils.setVisible(reachabilityButton, false);

        // With no visible option the whole footer is hidden.
        if (!hasOptions) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike LocationFlyout's version, it never sets text and attaches the listener only when
     * showing. A missing view counts as hidden.
     */
    public final boolean setFooterButtonVisible(@IdRes int id, boolean visible)
    {
        View view = footerView.findViewById(id);
        if (view == null) {
            return false;
        }

        if (visible) {
            view.setOnClickListener(presenter);
        }

        ViewUtils.setVisible(view, visible);
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getTopView()
    {
        return footerView;
    }

    @Override
    public View getHeaderView()
    {
        return locationView;
    }

    /**
     * With no bottom view, no fragment and isExpandable false, this flyout has nothing to expand.
     */
    @Override
    public View getBottomView()
    {
        return null;
    }

    @Override
    public Fragment getFragment()
    {
        return null;
    }

    @Override
    public String getTypeName()
    {
        return location.getTypeAsNameString();
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType()
    {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @Override
    public boolean isExpandable()
    {
        return false;
    }

    @Override
    public Location getLocation()
    {
        return location;
    }

    /**
     * True only when every bit of flag is set in flags. A flag of 0 is always true.
     */
    public final boolean hasFlag(int flags, int flag)
    {
        return (flags & flag) == flag;
    }
}
