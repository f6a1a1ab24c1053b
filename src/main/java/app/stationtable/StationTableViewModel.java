/*
 * Derives the station table's screen state from a StationTableHolder. The selected tab sets mode,
 * and each mode change rewires board and filterAvailable so they follow only the active tab's
 * results, or the holder's location for INFO. board publishes the same station entry again after
 * its header and location are updated. productFilterEnabled combines mode with busy, and
 * hasValidLocation follows board. As MediatorLiveData, board and filterAvailable observe their
 * sources only while they have active observers.
 */
package app.stationtable;

import androidx.lifecycle.Transformations;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.core.base.config.ConfigSource;
import app.core.stationtable.StationTab;
import app.menu.messages.MessageMappingLoader;
import app.model2.ConnectionView2;
import app.model2.MessageSource;
import app.model2.Resource;
import app.search.support.board.WellaLinContext;
import app.stationtable.info.LocationInfoEntry;
import app.ui.connection.WellaLinHeader;
import app.core.util.LiveDataCombiner;

import de.talnolor.app.MainConfig;

public class StationTableViewModel {

    /**
     * The board mode, derived from selectedTab. A null tab gives a null mode, which board ignores
     * and productFilterEnabled maps to false.
     */
    public final MutableLiveData<PermissionRequester> mode;
    /** The tab the location screen selects; it sets mode. */
    public final MutableLiveData<StationTab> selectedTab = new MutableLiveData<>();
    /** The board request the screen was opened with. */
    public final RequestData requestData;
    public final LiveData<Boolean> productFilterEnabled;
    /**
     * Publishes stationData whenever the active source changes; mode decides which source that is.
     */
    public MediatorLiveData<LocationInfoEntry> board;
    public final MediatorLiveData<Boolean> filterAvailable;
    public final LiveData<Boolean> hasValidLocation;
    /**
     * Starts false; ShowLoadingTask and HideLoadingTask post to it.
     */
    public final MutableLiveData<Boolean> busy;
    public final StationTableHolder holder;
    public final LocationInfoEntry stationData;
    public final ProductsLoadedObserver productsObserver;

    public StationTableViewModel(StationTableHolder holder, LocationInfoEntry stationData) {
        this.mode = new MutableLiveData<>();
        this.busy = new MutableLiveData<>(false);
        this.board = new MediatorLiveData<>();
        this.productsObserver = new ProductsLoadedObserver();
        this.holder = holder;
        this.stationData = stationData;
        this.requestData = new RequestData(holder.departureState);
        // observeForever keeps this running without a lifecycle, so tab changes reach mode even
        // when nothing observes board. valueOf needs each StationTab name to match a
        // PermissionRequester constant and throws IllegalArgumentException otherwise.
        this.selectedTab.observeForever(tab -> mode.setValue(tab != null ? PermissionRequester.valueOf(tab.name()) : null));
        this.board.addSource(mode, new Observer() {
            @Override
            public void onChanged(Object o) {
                PermissionRequester mode = (PermissionRequester) o;
                // With no station data there is nothing to rewire, and a null mode is ignored as
                // well.
                if (stationData == null || mode == null) {
                    return;
                }

                switch (mode) {
                    case DEPARTURE:
                        // Departures and arrivals show the info tab only when the INFO feature is
                        // enabled; the INFO tab itself hides it.
                        stationData.showInfoTab = MainConfig.instance.isEnabled("INFO");
                        adjustSources(PermissionRequester.DEPARTURE);
                        break;
                    case ARRIVAL:
                        stationData.showInfoTab = MainConfig.instance.isEnabled("INFO");
                        adjustSources(PermissionRequester.ARRIVAL);
                        break;
                    case INFO:
                        stationData.showInfoTab = false;
                        adjustSources(PermissionRequester.INFO);
                        break;
                }
            }

            // Connects the board and the filter availability to the sources of the active tab only.
            private void adjustSources(PermissionRequester mode) {
                PermissionRequester activeTab = mode;

                // Each case removes every possible source before it adds one, so exactly one board
                // source is attached after a switch. The removal is needed because
                // MediatorLiveData rejects a source added again with a different observer, and a
                // new ProductFilterEnabler is made each time. Adding the source again also makes
                // it deliver its current value.
                switch (activeTab) {
                    case DEPARTURE:
                        board.removeSource(holder.location);
                        board.removeSource(holder.arrivals);
                        board.removeSource(holder.departures);
                        board.addSource(holder.departures, productsObserver);
                        filterAvailable.removeSource(holder.arrivals);
                        filterAvailable.removeSource(holder.departures);
                        filterAvailable.addSource(holder.departures, new ProductFilterEnabler());
                        break;
                    case ARRIVAL:
                        board.removeSource(holder.location);
                        board.removeSource(holder.departures);
                        board.removeSource(holder.arrivals);
                        board.addSource(holder.arrivals, productsObserver);
                        filterAvailable.removeSource(holder.departures);
                        filterAvailable.removeSource(holder.arrivals);
                        filterAvailable.addSource(holder.arrivals, new ProductFilterEnabler());
                        break;
                    // INFO leaves filterAvailable with mode as its only source, so
                    // ProductFilterEnabler computes false.
                    case INFO:
                        board.removeSource(holder.departures);
                        board.removeSource(holder.arrivals);
                        board.removeSource(holder.location);
                        board.addSource(holder.location, new LocationRefreshObserver(StationTableViewModel.this));
                        filterAvailable.removeSource(holder.departures);
                        filterAvailable.removeSource(holder.arrivals);
                        break;
                }
            }
        });
        LiveData<Boolean> productFilterEnabledCondition = Transformations.map(this.mode, new Function<PermissionRequester, Boolean>() {
            /**
             * Whether the configuration offers the product filter on departures and arrivals.
             */
            public final boolean enabled = MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true) ||
                    MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true) ||
                    "OVERLAY".equals(MainConfig.instance.configSource.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));

            @Override
            public Boolean apply(PermissionRequester module) {
                if (module == null) {
                    return false;
                }
                switch (module) {
                    case DEPARTURE:
                    case ARRIVAL:
                        return enabled;
                    case INFO:
                        return false;
                }
                return false;
            }
        });
        // The busy input maps false or null to true and true to false, so it reads as not loading;
        // LiveDataCombiner merges it with the mode condition.
        this.productFilterEnabled = new LiveDataCombiner(productFilterEnabledCondition, Transformations.map(this.busy, new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean loading) {
                return loading == null || !loading;
            }
        }));
        this.filterAvailable = new MediatorLiveData<>();
        // With mode as a source, every mode change recomputes availability, including INFO, where
        // no result source is attached.
        this.filterAvailable.addSource(this.mode, new ProductFilterEnabler());
        this.hasValidLocation = Transformations.map(this.board, new Function<LocationInfoEntry, Boolean>() {
            @Override
            public Boolean apply(LocationInfoEntry entry) {
                // An entry whose location type is 99 reports false until ProductsLoadedObserver
                // swaps in the first result's stop location.
                return entry != null && entry.location.getType() != 99;
            }
        });
    }

    /** The request of a board. */
    public static class RequestData {
        /**
         * Exposes the holder's departureState, so it tracks the departure request as it changes.
         */
        public final LiveData<WellaLinContext> request;

        public RequestData(LiveData<WellaLinContext> request) {
            this.request = request;
        }
    }

    /**
     * Updates the header of the station data from the loaded results and publishes the station data.
     */
    public class ProductsLoadedObserver implements Observer<Resource<ConnectionView2>> {
        @Override
        public void onChanged(Resource<ConnectionView2> resource) {
            // With null stationData nothing is updated, but board still receives null below.
            if (stationData != null) {
                MessageSource source = null;
                if (resource != null) {
                    source = (MessageSource) resource.data;
                }
                if (source != null) {
                    // The header is built from the loader's mapping named WellaLinHeaderInfo,
                    // using the entry's context.
                    MessageMappingLoader loader = MessageMappingLoader.getInstance(stationData.context);
                    stationData.header =
                            new WellaLinHeader<>(stationData.context, loader.mappings.get("WellaLinHeaderInfo"), source);
                } else {
                    // A null resource, or a resource without data, clears both the board data and
                    // the header.
                    stationData.boardData = null;
                    stationData.header = null;
                }
                /* a location of type 99 is replaced by the stop location of the first result */
                if (stationData.location.getType() == 99 && resource != null) {
                    Object data = resource.data;
                    if (data != null && ((ConnectionView2) data).size() > 0) {
                        stationData.location = resource.data.get(0).getStopLocation().getLocation();
                    }
                }
            }
            // setValue notifies observers even though the same object is published again, which is
            // how the in-place changes above reach them; it must run on the main thread.
            board.setValue(stationData);
        }
    }

    /**
     * Offers the product filter when it is not disabled and results of the active tab exist.
     */
    public class ProductFilterEnabler implements Observer {
        @Override
        public void onChanged(Object empty) {
            ConfigSource configSource = MainConfig.instance.configSource;
            // A product filter type of DISABLED turns the filter off regardless of results; a
            // missing entry does not match.
            boolean disabled = "DISABLED".equals(configSource.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));
            boolean enabled;
            if (disabled) {
                enabled = false;
            } else {
                Resource<ConnectionView2> resource = null;
                PermissionRequester currentMode = mode.getValue();
                // Only the active tab's results count; INFO or a null mode leaves resource null.
                if (currentMode == PermissionRequester.DEPARTURE) {
                    resource = holder.departures.getValue();
                } else if (currentMode == PermissionRequester.ARRIVAL) {
                    resource = holder.arrivals.getValue();
                }
                // Example: departures with a loaded list give true, while a resource whose data is
                // null gives false.
                enabled = resource != null && resource.data != null;
            }
            filterAvailable.setValue(enabled);
        }
    }
}
