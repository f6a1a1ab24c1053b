package app.base;

import android.content.Context;

import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.connection.details.ConnectionRequestScreen2;
import app.screens.MapSearchScreen;
import app.core.search.SearchRequestOptions;
import app.ui.util.AppUiKt;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * An action to take the user home
 * <p>
 * Starts a connection request if a home location has been set or starts a location search (and then connection request) if not.
 *
 */
public class TakeMeHomeAction {

    public final Context context;
    public final ScreenStack screenStack;
    public final ConnectionRequestScreen2 screen;

    /**
     * Saves parameters for pushing the application screen
     *
     * @param context context for the function
     * @param screenStack   stack to push the search screen
     */
    public TakeMeHomeAction(Context context, ScreenStack screenStack, ConnectionRequestScreen2 screen) {
        this.context = context;
        this.screenStack = screenStack;
        this.screen = screen;
    }

    /**
     * Executes the action for the given parameters
     */
    public void execute() {
        Location homeLocation = HomeLocationManager.getInstance().getHomeLocation();

        // No home yet: the user picks one on a map search, and SearchResultListener stores it and
        // runs this action again.
        if (homeLocation == null) {
            String selectLabel = context.getString(R.string.haf_title_home_select);

            MapSearchScreen mapSearch = new MapSearchScreen();
            SearchRequestOptions searchRequestOptions = new SearchRequestOptions();
            searchRequestOptions.withHistory = false;
            // Uses the same request key as the listener registration below; keep both equal.
            FcmExecutors.setParameters(mapSearch, searchRequestOptions, "takeMeHomeLocationInternal", null);
            mapSearch.setTitle(selectLabel);
            screenStack.pushScreen(mapSearch, null, 7);

            FragmentResultManager.INSTANCE.addListener("takeMeHomeLocationInternal", screen, new SearchResultListener(this));
        } else {
            // Home known: route from the current position to home, with the request time reset.
            ConnectionProduct productFactory = ConnectionRequestFactory.getCurrentRequest();

            productFactory.start = AppUiKt.getCurrentPositionLocation(context);
            productFactory.target = homeLocation;
            productFactory.setRequestTime(null, false);
            productFactory.prepare();

            ConnectionRequestFactory.setCurrentRequest(productFactory);

            screen.setRequestExpanded(false);
        }
    }
}
