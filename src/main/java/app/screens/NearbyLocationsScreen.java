/*
 * Screen that lists locations near the device's current position. Each resume or swipe refresh
 * asks the location service for a fix. NearbyLocationListener stores that fix in the volatile
 * location field and starts a LocationSearchTask on a new thread. The task fetches results and
 * posts them to the adapter on the UI thread, unless a newer fix has replaced location in the
 * meantime. View changes coming from other threads go through runnables posted with
 * AppUtils.runOnUiThread, and errors and empty results reach the view through
 * NearbyLocationsCallback.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;

import java.util.Vector;

import app.base.HostContext;
import app.ui.util.AppUiKt;
import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import app.location.core.LocationListener;
import app.location.core.request.AcceptAllFilter;
import app.location.core.request.ProviderRequest;
import app.search.support.ResponseListener;
import app.core.model.request.location.LocationQueryParams;
import app.net.ContextHolder;
import app.map.location.LocationConsumer;
import app.core.screen.BaseScreen;
import app.core.ui.adapters.LocationAdapter;
import app.search.select.LocationSelectionListener;
import app.util.AppUtils;

public class NearbyLocationsScreen extends BaseScreen
{
    public static final int DEFAULT_INDEX = 0;

    public LocationAdapter adapter;

    /**
     * Volatile because onLocation writes it while search threads and posted runnables read it.
     * Each search captures it once and later compares by identity to detect a newer fix.
     */
    public volatile Location location;

    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree and its bound
     * adapter.
     */
    public ViewGroup container;
    public EmptyAdapterView emptyView;
    public RecyclerViewWithEmptyView resultList;
    public SwipeRefreshLayout refreshLayout;
    public View permissionMessageView;

    /**
     * Starts from the given location, and routes item taps to a LocationSelectionListener built
     * from the host and the consumer.
     */
    public NearbyLocationsScreen(HostContext hcon, Location location, LocationConsumer callback)
    {
        super(hcon);

        this.location = location;
        this.adapter = new LocationAdapter(hcon.getContext());
        this.adapter.listener = new LocationSelectionListener(hcon, callback);

        retainState = true;
    }

    /**
     * Called from the background search thread and from callbacks, so both helpers only post the
     * matching runnable instead of touching views directly.
     */
    public static void showMessage(NearbyLocationsScreen screen, CharSequence message)
    {
        AppUtils.runOnUiThread(new ResetListRunnable(screen, message));
    }

    public static void setLoading(NearbyLocationsScreen screen, boolean loading)
    {
        AppUtils.runOnUiThread(new RefreshIndicatorRunnable(screen, loading));
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The first call inflates and wires the views; later calls reuse the cached tree.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_nearby_locations, container, false);

            resultList = this.container.findViewById(de.talnolor.common.R.id.result_list);
            resultList.setHasFixedSize(true);
            resultList.setHideRecyclerViewWhenEmpty(false);
            resultList.setAdapter(this.adapter);

            emptyView = this.container.findViewById(de.talnolor.common.R.id.view_nearby_locations_empty);
            emptyView.setProgressMode(false);

            // The empty view starts outside progress mode, and its text is set later by
            // NearbyLocationsCallback when a search ends without results.
            resultList.setEmptyView(emptyView);

            refreshLayout = this.container.findViewById(de.talnolor.common.R.id.swipe_refresh);
            // A pull-to-refresh reruns the same location request that onResume issues.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    refreshLocations();
                }
            });

            AppUiKt.setSwipeRefreshColors(refreshLayout);

            // The permission container is assumed to exist, since it is dereferenced without a
            // check; only its settings button is optional.
            permissionMessageView = this.container.findViewById(de.talnolor.common.R.id.container_permission_message);
            View actionButton = permissionMessageView.findViewById(de.talnolor.common.R.id.button_settings_permissions);
            if (actionButton != null) {
                actionButton.setOnClickListener(new PermissionSettingsClickListener(getContext()));
            }
        }
        else {
            // reuse the existing view; detach it from its previous parent first
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
        }

        return this.container;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A fresh fix is requested on every resume, so the list follows the current position.
        refreshLocations();
    }

    public void refreshLocations()
    {
        BaseLocationProvider locationProvider = AppUiKt.getLocationService(getContext());

        // Before each request, the permission message is hidden and the list area is shown; error
        // ordinal 3 later reverses this.
        AppUtils.runOnUiThread(new ProgressVisibilityRunnable(this, false));

        // The spinner shows if refreshLayout is refreshing or there are no results yet. Otherwise the
        // existing results stay up without an indicator.
        boolean setLoading = (refreshLayout != null && refreshLayout.isRefreshing()) || adapter == null || adapter.getItemCount() == 0;
        // For example, with 5 items already listed and no active swipe, setLoading is false and
        // the old results stay visible without a spinner.
        AppUtils.runOnUiThread(new RefreshIndicatorRunnable(this, setLoading));

        // Each call registers a new request with its own listener, and AcceptAllFilter is the only
        // filter added to it.
        ProviderRequest request = new ProviderRequest(new NearbyLocationListener());
        request.filters.add(AcceptAllFilter.INSTANCE);

        locationProvider.addRequest(request);
    }

    /**
     * Background search for one captured location. Its results reach the adapter only if that
     * location is still the screen's current one when the UI runnable executes.
     */
    public class LocationSearchTask implements Runnable
    {
        public final ResponseListener callback;

        /**
         * Written on the search thread and read later inside the posted UI runnable.
         */
        public Vector<Location> results;

        public final Location searchLocation;

        public LocationSearchTask(ResponseListener callback)
        {
            this.callback = callback;
            // Captured at construction so the staleness check compares against the fix this search
            // was started for, not whatever the field holds later.
            this.searchLocation = NearbyLocationsScreen.this.location;
        }

        @Override
        public void run()
        {
            // The indicator is turned on again here, because refreshLocations may have computed
            // false when results were already listed.
            NearbyLocationsScreen.setLoading(NearbyLocationsScreen.this, true);

            LocationQueryParams params = new LocationQueryParams();
            params.location = searchLocation;
            params.mode = 2;
            // The query point comes from the same captured location that is later used as the
            // adapter's reference point.
            params.point = params.location.getPoint();
            params.radius = -1;
            params.includeRealtime = false;

            // The callback is passed along so request errors and cancellation reach
            // NearbyLocationsCallback, and the returned vector is kept for the UI runnable.
            this.results = FcmExecutors.fetchLocationsForRequests(
                    getContext(), new ContextHolder(NearbyLocationsScreen.this.getContext()), callback, params);

            AppUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Results of a search for an older fix are dropped.
                    if (NearbyLocationsScreen.this.location != searchLocation) {
                        return;
                    }
                    // onComplete runs before the adapter update, so the no-locations text appears
                    // only when no error was reported; for stale results it is skipped along with
                    // the update.
                    callback.onComplete();

                    NearbyLocationsScreen screen = NearbyLocationsScreen.this;
                    LocationAdapter locationAdapter = screen.adapter;
                    GeoPoint point = searchLocation.getPoint();
                    // The adapter gets its own copy of the result vector.
                    locationAdapter.locations = new Vector<>(results);
                    // Distances are measured from the captured fix, the same point the query used.
                    locationAdapter.referencePoint = point;
                    locationAdapter.updateItems();
                    adapter.notifyDataSetChanged();
                }
            });

            // The indicator is cleared even when the posted update turns out to be stale.
            NearbyLocationsScreen.setLoading(NearbyLocationsScreen.this, false);
        }
    }

    /**
     * Receives fixes and errors for the requests registered by refreshLocations.
     */
    public class NearbyLocationListener implements LocationListener
    {
        @Override
        public void stop() {}

        @Override
        public void onError(LocationError error)
        {

                // Error handling touches views, so it runs inside a posted runnable.
                AppUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NearbyLocationsScreen screen = NearbyLocationsScreen.this;

                        // The branch depends on the error's ordinal: 1 shows the GPS-not-found
                        // text, 3 swaps the list area for the permission message view, and any
                        // other value shows the missing-permission text.
                        switch (error.ordinal()) {
                            case 1:
                                NearbyLocationsScreen.showMessage(screen, screen.requireContext().getString(de.talnolor.common.R.string.haf_gps_not_found));
                                break;
                            case 3:
                                AppUtils.runOnUiThread(new ProgressVisibilityRunnable(screen, true));
                                break;
                            default:
                                NearbyLocationsScreen.showMessage(screen, screen.requireContext().getString(de.talnolor.common.R.string.haf_nearby_locations_missing_permission));
                        }
                    }
                });
        }

        @Override
        public void onLocation(LocationFix locationFix)
        {
            // Only x and y are copied from the fix into a new Location.
            Location location = new Location();
            location.setX(locationFix.getX());
            location.setY(locationFix.getY());

            // Replacing the field makes the results of any search still running for an older fix
            // stale.
            NearbyLocationsScreen.this.location = location;

            NearbyLocationsCallback callback = new NearbyLocationsCallback(NearbyLocationsScreen.this);

            // A new plain thread is started for every fix, so searches may overlap; the identity
            // check on location decides which results are shown.
            new Thread(new LocationSearchTask(callback)).start();
        }
    }

    /**
     * Opens the app settings through AppUtils, using the context captured when the listener was
     * created.
     */
    public static class PermissionSettingsClickListener implements View.OnClickListener
    {
        public Context context;

        public PermissionSettingsClickListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            AppUtils.openAppSettings(context);
        }
    }
}
