package app.search.support.stationtable;

import android.os.Handler;
import android.os.Looper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.base.ScreenStack;
import app.base.component.MapContext;
import de.talnolor.app.menu.NavigationAction;
import app.search.support.SearchError;
import app.search.support.SearchResultListener;
import app.search.support.board.WellaLinContext;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

/**
 * Checks a station board request on a background thread and hands it to the listener: a board
 * needs a location, and unless several departures may be shown, that location must be a stop.
 */
public class StationTableSearchTask implements Runnable {
    public final Activity activity;
    public final Fragment screen;
    public final ScreenStack screenStack;
    public final MapContext mapContext;
    public final WellaLinContext request;
    public final SearchResultListener listener;
    public final NavigationAction navigationAction;

    public StationTableSearchTask(Activity activity, Fragment screen, ScreenStack screenStack, MapContext mapContext,
                                  WellaLinContext request, SearchResultListener listener, NavigationAction navigationAction) {
        this.activity = activity;
        this.screen = screen;
        this.screenStack = screenStack;
        this.mapContext = mapContext;
        this.request = request;
        this.listener = listener;
        this.navigationAction = navigationAction;
    }

    /** Checks the request on the worker thread; the listener (the screen) hears on the main thread. */
    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(this::report);
    }

    public void report() {
        Location location = request.location;
        if (location == null) {
            listener.onSearchError(request, SearchError.INPUT_INCOMPLETE_STATION, null);
        } else if (location.getType() != Location.TYP_STATION && !MainConfig.instance.isMultiDepartureEnabled()) {
            listener.onSearchError(request, SearchError.LOCATION_UNKNOWN, location);
        } else {
            listener.onSearchSuccess(request);
        }
    }
}
