/*
 * Builds and owns the shared state of one station table. This covers departure and arrival
 * requests and results, the location, the product filter, the preferences, the view model, and the
 * feeds and loader that fill the results. The view model, LocationInfoState, both feeds and the
 * loader each receive this holder and share its LiveData fields. The order of construction matters
 * because those helpers are handed a holder that is only partly built.
 */
package app.stationtable;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.model2.ConnectionView2;
import app.model2.Resource;
import app.search.support.board.WellaLinContext;
import app.stationtable.board.DrawerHost;
import app.stationtable.board.LoaderFactory;
import app.stationtable.board.StationFeed;
import app.stationtable.board.StationPrefs;
import app.stationtable.info.LocationInfoEntry;
import app.locationinfo.LocationInfoState;

public class StationTableHolder {
    public final AppContextHolder appContext;
    public final MutableLiveData<WellaLinContext> departureState;
    public final MutableLiveData<Resource<ConnectionView2>> departures;
    public final MutableLiveData<WellaLinContext> arrivalState;
    public final MutableLiveData<Resource<ConnectionView2>> arrivals;
    public final StationPrefs prefs;
    public final MutableLiveData<Location> location;
    public final DrawerHost productFilter;
    public final StationTableViewModel viewModel;
    public final LocationInfoState stationTableHelper;
    public final StationFeed departureFeed;
    public final StationFeed arrivalFeed;
    public final LoaderFactory loaderFactory;

    /**
     * @param prefs may be null, then new preferences are created
     */
    public StationTableHolder(Context context, StationPrefs prefs, WellaLinContext stationState,
                              LocationInfoEntry stationData) {
        // The result lists start with no value and are created before anything receives this
        // holder.
        this.departures = new MutableLiveData<>();
        this.arrivals = new MutableLiveData<>();

        // Only the application context is kept, so the holder does not hold on to an activity.
        this.appContext = new AppContextHolder(context.getApplicationContext());
        // Each direction starts from its own WellaLinContext built from stationState.
        // departure differs between them, and station is assigned again explicitly.
        WellaLinContext departureStationState = new WellaLinContext(stationState);
        departureStationState.departure = true;
        departureStationState.station = stationState.station;
        this.departureState = new MutableLiveData<>(departureStationState);
        WellaLinContext arrivalStationState = new WellaLinContext(stationState);
        arrivalStationState.departure = false;
        arrivalStationState.station = stationState.station;
        this.arrivalState = new MutableLiveData<>(arrivalStationState);
        if (prefs != null) {
            this.prefs = prefs;
        } else {
            this.prefs = new StationPrefs(context.getApplicationContext());
        }

        // The location starts as the location of the given request.
        this.location = new MutableLiveData<>(stationState.location);
        int productGroupsRes;
        int bitmask;
        // STATION_TABLE_PRODUCT_FILTER_DATA selects the product filter setup. A missing entry
        // yields the empty string and falls to the default branch, the same as SERVER.
        switch (MainConfig.instance.configSource.getString("STATION_TABLE_PRODUCT_FILTER_DATA", "")) {
            case "DYNAMIC":
                productGroupsRes = R.array.haf_prodgroups_default;
                bitmask = 0;
                break;
            case "FIXED":
                productGroupsRes = R.array.haf_prodgroups_stationtable_result;
                // FIXED starts with every bit except the sign bit set, while the other modes start
                // with no bits set.
                bitmask = Integer.MAX_VALUE;
                break;
            case "SERVER":
            default:
                productGroupsRes = R.array.haf_prodgroups_stationtable_result;
                bitmask = 0;
                break;
        }

        this.productFilter = new DrawerHost(bitmask, productGroupsRes);
        // The view model reads departureState in its constructor, so departureState must be
        // assigned before this line.
        this.viewModel = new StationTableViewModel(this, stationData);
        this.stationTableHelper = new LocationInfoState(this);

        this.departureFeed = new StationFeed(context, this, true);
        this.arrivalFeed = new StationFeed(context, this, false);
        this.loaderFactory = new LoaderFactory(context, this);
    }

    /**
     * true gives the departure feed, false the arrival feed.
     */
    public StationFeed feedFor(boolean mode) {
        return mode ? departureFeed : arrivalFeed;
    }

    /** true gives the departure results, false the arrival results. */
    public MutableLiveData<Resource<ConnectionView2>> getBoardData(boolean departure) {
        return departure ? departures : arrivals;
    }

    /**
     * Holds the application context of the station table.
     */
    public class AppContextHolder {
        public final Context context;

        public AppContextHolder(Context context) {
            this.context = context;
        }

        /**
         * Gives code that has only this context holder, such as FetchDetailTask, access to the
         * enclosing holder.
         */
        public StationTableHolder holder() {
            return StationTableHolder.this;
        }
    }
}
