package app.search.select;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.menu.callbacks.BundleCallback;
import app.core.search.SearchRequestOptions;
import app.locationsearch.LocationSearchScreen;
import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.tracking.Tracker;
import app.ui.util.AppUiKt;

/**
 * Handles take me there item selections by requesting a connection from the current position
 * to the item's location.
 */
public class RalneVikHandler implements RalneVikView.OnItemSelectedListener {

    public final Context context;
    public final ScreenStack navigator;
    public final RalneVikItemHandler itemHandler;
    public final Tracker tracker;
    public final MainConfig.OnHistoryItemSelected mode;

    /**
     * The item handler is fixed here by RALNEVIK_ENTER_START_ON_MISSING_PERMISSION, which
     * defaults to true. Only the permission-aware variant registers the result listener under
     * "ralneVikLocationStarter", bound to lifecycleOwner. PermissionAwareStarter hands the same
     * key to the location search, so both strings must match.
     */
    public RalneVikHandler(Context context, ScreenStack navigator, LifecycleOwner lifecycleOwner, MainConfig.OnHistoryItemSelected mode) {
        this.context = context;
        this.navigator = navigator;
        this.mode = mode;
        if (AppConfig.instance.getBoolean("RALNEVIK_ENTER_START_ON_MISSING_PERMISSION", true)) {
            itemHandler = new PermissionAwareStarter();
            FragmentResultManager.INSTANCE.addListener("ralneVikLocationStarter", lifecycleOwner, new LocationSearchResultListener());
        } else {
            itemHandler = new DirectRalneVikHandler();
        }
        tracker = new Tracker(context);
    }

    /**
     * Tracking runs after either handler path, including when a start search is opened instead of
     * a request.
     */
    @Override
    public void handle(View view, RalneVikItem item) {
        itemHandler.handle(view, item);
        tracker.track(item);
    }

    /**
     * When REQUEST_NOW_SETS_NOW_MODE is on (the default), journeyTime stays null. Otherwise a new
     * JourneyTime is used. The request options come from the mode given to the constructor.
     */
    public void requestConnection(Location from, Location to) {
        JourneyTime journeyTime = AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? null : new JourneyTime();
        ConnectionProduct product = new ConnectionProduct(from, to, journeyTime);
        AppUiKt.applyRequestOptions(navigator, product, mode);
    }

    /**
     * Handler that just takes the current location with the given item.
     */
    public class DirectRalneVikHandler implements RalneVikItemHandler {

        @Override
        public void handle(View view, RalneVikItem item) {
            requestConnection(AppUiKt.getCurrentPositionLocation(context), item.getLocation());
        }
    }

    /**
     * Handler that opens a location search for the start if the location permission is missing
     * or the location service is not enabled.
     */
    public class PermissionAwareStarter implements RalneVikItemHandler {

        /**
         * The current position is used only when the fine location permission is granted and the
         * location service is enabled. Failing either check opens a start location search instead.
         */
        @Override
        public void handle(View view, RalneVikItem item) {
            boolean hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (hasPermission && AppUiKt.getLocationService(context).isLocationEnabled()) {
                requestConnection(AppUiKt.getCurrentPositionLocation(context), item.getLocation());
                return;
            }

            String link = item.getLocation().getLocationAsString();
            LocationSearchScreen screen = new LocationSearchScreen();
            SearchRequestOptions options = new SearchRequestOptions();
            options.hint = context.getString(R.string.haf_hint_start);
            FcmExecutors.setParameters(screen, options, "ralneVikLocationStarter", link);
            // The search replaces the current screen. Its result comes back through
            // LocationSearchResultListener.
            navigator.replaceScreen(screen, 7);
        }
    }

    /**
     * Handles the start location chosen in the location search opened by {@link PermissionAwareStarter}.
     */
    public class LocationSearchResultListener implements BundleCallback {

        /**
         * The start is read from "LocationSearch.ResultLocation" and the destination from
         * "LocationSearch.ResultId". The request is skipped only when the start cannot be created.
         */
        @Override
        public void onResult(String tag, Bundle result) {
            String link = result.getString("LocationSearch.ResultLocation");
            String id = result.getString("LocationSearch.ResultId");

            Location from = Location.createLocation(link);
            Location to = Location.createLocation(id);

            if (from != null) {
                requestConnection(from, to);
            }
        }
    }

    /**
     * Interface for the internal handlers of {@link RalneVikHandler}.
     */
    public interface RalneVikItemHandler {

        /**
         * Handles a take me there item selection.
         *
         * @param view the view that was clicked.
         * @param item the take me there item.
         */
        void handle(View view, RalneVikItem item);
    }
}
