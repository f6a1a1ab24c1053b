/*
 * Shows nearby points of interest for the device location in a paged list, and opens a tapped one
 * on a map. A location lookup reports to onLookupFinished. That method re-bases the adapter's
 * distances on the new fix. When the task is new or the fix moved far enough, it also stores the
 * fix in currentLocation and starts a PoiSearchTask on a fresh thread. The task reads
 * currentLocation, runs the nearby request and posts the results to the main thread through
 * NearbyPoiUpdater, while setLoadingState switches between progress, result pager and error text.
 */
package de.talnolor.home.view;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.LocationView;

import app.base.AppConfig;
import app.base.MapListener;
import app.base.ScreenStack;
import app.core.home.data.PoiAdapter;
import app.core.home.data.PoiViewModel;
import app.home.module.LookupCallback;
import app.home.module.NearbyPoiUpdater;
import app.location.core.LocationFix;
import app.model2.JourneyTime;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.core.model.request.nearby.NearbyRequest;
import app.map.MapScreen;
import app.net.ContextHolder;
import app.core.request.MapRequest;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.GeoUtils;
import app.core.util.ViewUtils;
import app.location.LocationListItem;


import java.util.Vector;

/**
 * A view to display a set of nearby POIs.
 */
public class HomeModuleNearbyPoiView extends HomeModulePagerView implements LookupCallback {
    /**
     * Minimum move between two fixes, as measured by GeoUtils.distance, that triggers a new
     * search; it is 100 when the config key is missing.
     */
    public static final int REFRESH_DEVIATION = AppConfig.instance.values.getInt("HOME_MODUL_POIS_NEARBY_LOCATION_REFRESH_DEVIATION", 100);
    public PoiAdapter resultAdapter;
    public OnClickListener clickListener;
    /**
     * Last fix that led to a search; PoiSearchTask reads it on its worker thread, and a failed
     * lookup resets it to null.
     */
    public LocationFix currentLocation;
    public MapListener mapProvider;
    public ScreenStack navigator;
    public FragmentActivity mapScreen;

    public HomeModuleNearbyPoiView(Context context) {
        super(context);
        // initPager must run before setPagerAdapter and setPagerVisible, because it fills the
        // pager fields those calls check.
        initPager(R.layout.haf_view_home_module_nearby_poi, de.talnolor.common.R.id.home_module_nearbypoi_result_pager, de.talnolor.common.R.id.home_module_nearbypoi_result_indicator);
        resultAdapter = new PoiAdapter(getContext());
        setPagerAdapter(resultAdapter);
        setPagerVisible(true);

        View content = findViewById(de.talnolor.common.R.id.home_module_takeme_result_content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();

        // we need to measure the height of a location view so set the correct height to the home module content
        LocationView v = new LocationView(getContext());
        Location l = new Location("a location with a very long name that doesn't fit in only a single line i hope", 12000000, 50000000);
        l.setDescription("a location with a very long name that doesn't fit in only a single line i hope");
        v.setViewModel(new PoiViewModel(getContext(), l));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both specs are UNSPECIFIED, so the measured height is what the sample row wants with no
        // limit from a parent.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // because this is a pager view, set the maximum item count for one page
        layoutParams.height = v.getMeasuredHeight() * AppConfig.instance.values.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3);
        content.setLayoutParams(layoutParams);
    }

    @Override
    public void onLookupFinished(LocationFix fix, LookupCallback.LookupResult result, boolean newTask) {
        if (result == LookupCallback.LookupResult.FOUND) {
            PoiAdapter adapter = resultAdapter;
            // The new fix becomes the origin of the adapter and of every non-null item already
            // listed, so their distances follow the device even when no new search starts.
            GeoPoint origin = adapter.origin = fix.getGeoPoint();
            for (LocationListItem item : adapter.items) {
                if (item != null) {
                    item.geoPoint = origin;
                }
            }

            // A search is due on the first fix, or when the fix moved at least REFRESH_DEVIATION
            // from the last one; a smaller move only updates the origins above.
            boolean refresh = currentLocation == null || GeoUtils.distance(currentLocation.getGeoPoint(), fix.getGeoPoint()) >= REFRESH_DEVIATION;
            // Stored before the thread starts, because PoiSearchTask reads this field and must see
            // the new fix.
            currentLocation = fix;

            if (newTask || refresh) {
                lastUpdateTime = new JourneyTime();
                setLoadingState(true, false);
                new Thread(new PoiSearchTask()).start();
            }
        } else {
            // Clearing the fix makes the next successful lookup always count as a refresh.
            currentLocation = null;
            setLoadingState(false, true);
        }
    }

    /**
     * Shows one of progress, result pager or error text; when loading is true the error flag is
     * ignored, so (true, true) shows only the progress.
     */
    public final void setLoadingState(boolean loading, boolean error) {
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.home_module_progress), loading);
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.home_module_nearbypoi_result_pager), !loading && !error);
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.home_module_error_text), !loading && error);
    }

    public class PoiSearchTask implements Runnable, ResponseListener {
        public final HomeModuleNearbyPoiView outer = HomeModuleNearbyPoiView.this;

        @Override
        public void run() {
            NearbyRequest request = new NearbyRequest();

            // Read once into a local, because the main thread may replace or clear the field while
            // this runs; when it is null, the request is sent without location or limits.
            LocationFix fix = currentLocation;
            if (fix != null) {
                // The two swaps cancel out, so the request location gets the fix's X as its X and
                // the fix's Y as its Y.
                int x = fix.getY();
                int y = fix.getX();
                Location l = new Location("current");
                l.setX(y);
                l.setY(x);
                l.setType(98);
                l.setWasCurrentPosition(true);
                request.location = l;
                // A config value of -1, which is also the default, leaves the request's own
                // maximum untouched.
                int value = AppConfig.instance.values.getInt("HOME_MODULE_POIS_NEARBY_MAX_AMOUNT", -1);
                if (value != -1) {
                    request.maxCount = value;
                }
                value = AppConfig.instance.values.getInt("HOME_MODULE_POIS_NEARBY_MAX_DISTANCE", -1);
                if (value != -1) {
                    request.maxDistance = value;
                }
                request.mode = 4;
            }

            // Blocks this worker thread; the result then goes to the main thread in the next step,
            // since views may only be changed there.
            Vector<Location> results = FcmExecutors.fetchLocationsForRequests(getContext(), new ContextHolder(getContext()), this, request);

            AppUtils.postToMainThread(new NearbyPoiUpdater(this, results));
        }

        @Override
        public void onData(byte[] bytes) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(RequestError cause) {
            AppUiKt.getRequestErrorText(getContext(), cause);
        }

        @Override
        public void onCancel() {
            getContext().getString(de.talnolor.common.R.string.haf_search_cancelled);
        }
    }

    public class PoiClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Only clicks on POI rows are handled, and each row carries its Location in its tag.
            if (v instanceof LocationView) {
                Location stt = (Location) v.getTag();

                dismissContent();
                // The place is shown in one of three ways: the directly attached map, a map
                // request when the map planner is on, or a mobility map screen when that
                // navigation action exists; with none of these, the content is only dismissed.
                if (AppUtils.useDirectMap) {
                    MapViewModel viewModel = mapProvider.getMapViewModel();
                    FcmExecutors.postUnitEventNow(viewModel.unitEventData);
                    viewModel.selectLocation(stt, true);
                } else {
                    if (AppConfig.instance.getBoolean("MAP_PLANNER", false)) {
                        MapRequest.Builder builder = new MapRequest.Builder();
                        builder.location = stt;
                        builder.show(navigator, false);
                    } else if (NavigationActionProvider.getAction("mobilitymap") != null) {
                        MapScreen screen = MapScreen.create("mobilitymap");

                        if (stt != null) {
                            // The screen is pushed first and its view model is then looked up for
                            // that same screen, so the selection lands on the map just opened.
                            navigator.pushScreen(screen, MobilityMap.INSTANCE, 12);
                            MapViewModel viewModel = MapViewModel.forScreen(mapScreen, screen);
                            FcmExecutors.postUnitEventNow(viewModel.unitEventData);
                            viewModel.selectLocation(stt, true);
                        }
                    }
                }
            }
        }
    }
}
