/*
 * Checks the location permissions and, when a host can ask the user, requests the missing ones.
 * check() builds a PermissionResult from the state reader. It delivers that result at once when
 * there is no host or nothing to ask. Otherwise it registers itself with the host and requests the
 * permissions. onRequestPermissionsResult then unregisters, marks the permissions as asked and
 * delivers the fresh state to resultCallback.
 */
package app.base.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the location permissions. With a host to ask through, check() asks the user for those
 * not granted and not asked before, and hands the result to the callback once it is known.
 */
public class PermissionChecker implements PermissionResultListener {
    /**
     * Answers with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 4711;

    public final PermissionCheckObservable observable;
    public final PermissionStateReader stateReader;
    public final PermissionSettingsReader settingsReader;
    public PermissionResultCallback resultCallback;

    /**
     * With no host and no settings reader, check() never asks; it only delivers the current state.
     */
    public PermissionChecker(Context context) {
        this(null, new PermissionStateReader(context), null, null);
    }

    public PermissionChecker(PermissionCheckObservable observable, PermissionStateReader stateReader,
                             PermissionSettingsReader settingsReader, PermissionResultCallback resultCallback) {
        this.observable = observable;
        this.stateReader = stateReader;
        this.settingsReader = settingsReader;
        this.resultCallback = resultCallback;
    }

    public PermissionResult currentResult() {
        // LinkedHashMap keeps the reader's permission order, so the request lists them in that
        // order.
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (String permission : stateReader.getPermissions()) {
            granted.put(permission, stateReader.isGranted(permission));
        }
        return new PermissionResult(granted);
    }

    public boolean isGranted() {
        return currentResult().isGranted();
    }

    public boolean hasPermission() {
        return isGranted();
    }

    /**
     * @return whether all permissions are granted now
     */
    public boolean check() {
        PermissionResult result = currentResult();
        List<String> ask = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : result.granted.entrySet()) {
            // Example: fine denied and asked before, coarse denied and never asked, so only coarse
            // is requested. Without a settings reader, every denied permission is asked each time.
            if (!e.getValue() && (settingsReader == null || !settingsReader.wasAsked(e.getKey()))) {
                ask.add(e.getKey());
            }
        }
        if (observable == null || ask.isEmpty()) {
            deliver(result);
        } else {
            observable.addPermissionResultListener(this);
            observable.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }
        // This is the state before any request; the answer after the request comes only through
        // the callback.
        return result.isGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        observable.removePermissionResultListener(this);
        if (settingsReader != null) {
            for (String permission : permissions) {
                settingsReader.setAsked(permission);
            }
        }
        // Re-reads the system state instead of using grantResults.
        deliver(currentResult());
    }

    public void deliver(PermissionResult result) {
        if (resultCallback != null) {
            resultCallback.onPermissionResult(result);
        }
    }
}
