package app.core.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.permission.PermissionChecker;
import app.input.location.LocationListener;
import app.location.core.LocationTracker;
import app.tracking.listener.LocationResultListener;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * Resolves the current position to a location and hands it, with the request code, to the
 * callback (null when it cannot be found). Run on a background executor.
 */
public class LocationFetchTask implements Runnable, LocationResultListener {
    public final Activity activity;
    public final Fragment fragment;
    public final CharSequence rationale;
    public final LocationListener callback;
    public final int requestCode;
    /** Whether a missing permission is reported to the user. */
    public boolean showError = true;
    /** Whether the callback runs on the UI thread (it updates views). */
    public boolean updateUi = false;

    public LocationFetchTask(Activity activity, Fragment fragment, CharSequence rationale,
                             LocationListener callback, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.rationale = rationale;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (activity == null) {
            onLocation(null, requestCode);
            return;
        }
        if (!new PermissionChecker(activity).isGranted()) {
            if (showError) {
                AppUtils.runOnUiThread(() -> Toast.makeText(activity,
                        rationale != null ? rationale : activity.getString(R.string.haf_permission_location_snackbar),
                        Toast.LENGTH_LONG).show());
            }
            onLocation(null, requestCode);
            return;
        }
        new LocationTracker(activity, this, requestCode).restartTracking();
    }

    @Override
    public void onLocation(Location location, int code) {
        if (callback == null) {
            return;
        }
        if (updateUi) {
            AppUtils.runOnUiThread(() -> callback.onLocationFound(location, code));
        } else {
            callback.onLocationFound(location, code);
        }
    }
}
