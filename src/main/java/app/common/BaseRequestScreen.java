package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.core.screen.BaseScreen;
import app.input.location.LocationInputHelper;
import app.location.core.LocationTracker;
import app.planner.RequestCallback;
import app.request.connection.ConnectionProduct;
import app.search.support.SearchError;
import app.ui.ActionPopup;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.data.Location;

/**
 * The part of a request form that checks a request before it is searched: both ends must be set
 * and differ. A refused request reaches the callback with the validator's text.
 */
public abstract class BaseRequestScreen extends ActionPopup {
    public final Context context;
    public final ScreenStack screenStack;
    public final PermissionCheckObservable permissionRequestHandler;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseRequestScreen(ComponentActivity activity, ScreenStack screenStack, PermissionCheckObservable permissionRequestHandler) {
        this.context = activity;
        this.screenStack = screenStack;
        this.permissionRequestHandler = permissionRequestHandler;
    }

    public abstract void setLoading(boolean loading);

    /**
     * Checks the request; a valid one is handed on to be searched, replacing the shown result when
     * replace is set.
     */
    public void performRequest(BaseScreen screen, ConnectionProduct request, boolean replace, RequestCallback callback) {
        if (validate(request) == null && (isCurrentPosition(request.start) || isCurrentPosition(request.target))) {
            // the device's fix goes into the request first: the place it resolves to, marked as the current position
            setLoading(true);
            LocationTracker[] tracker = new LocationTracker[1];
            tracker[0] = new LocationTracker(context, (found, distance) -> AppUtils.runOnUiThread(() -> {
                tracker[0].stopTracking();
                setLoading(false);
                if (found == null) {
                    callback.onError(request, AppUiKt.getSearchErrorText(context, SearchError.CURRENT_POSITION_UNKNOWN, request.start));
                    return;
                }
                found.setWasCurrentPosition(true);
                ConnectionProduct located = new ConnectionProduct(request);
                located.start = isCurrentPosition(request.start) ? found : request.start;
                located.target = isCurrentPosition(request.target) ? found : request.target;
                search(located, replace, callback);
            }), 0);
            tracker[0].start();
        } else {
            search(request, replace, callback);
        }
    }

    public void search(ConnectionProduct request, boolean replace, RequestCallback callback) {
        SearchError error = validate(request);
        if (error != null) {
            callback.onError(request, AppUiKt.getSearchErrorText(context, error, request.start));
        } else {
            callback.onSuccess(request, replace);
        }
    }

    /** The "current position" placeholder, which stands for the device's fix. */
    public static boolean isCurrentPosition(Location location) {
        return location != null && location.getType() == LocationInputHelper.TYPE_CURRENT_POSITION;
    }

    /** The reason the request cannot be searched, or null when it can. */
    public static SearchError validate(ConnectionProduct request) {
        Location start = request.start;
        Location target = request.target;
        if (start == null && target == null) {
            return SearchError.INPUT_INCOMPLETE_START_TARGET;
        } else if (start == null) {
            return SearchError.INPUT_INCOMPLETE_START;
        } else if (target == null) {
            return SearchError.INPUT_INCOMPLETE_TARGET;
        } else if (start.equals(target)) {
            return SearchError.INPUT_EQUIVALENT;
        }
        return null;
    }
}
