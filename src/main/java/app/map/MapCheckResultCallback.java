package app.map;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.ui.view.MultiStateToggleButton;

import app.base.permission.PermissionResult;
import app.base.permission.PermissionResultCallback;

/*
On a positive check result the follow-up screen is started, otherwise the toggle button is reset to the current value.
 */
public final class MapCheckResultCallback implements PermissionResultCallback {
    public final MapScreen fragment;
    public final View view;

    public MapCheckResultCallback(MapScreen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onResult(PermissionResult checkResult) {
        // Only a granted result continues.
        if (checkResult.isGranted()) {
            // Views other than MultiStateToggleButton are left as they are after a denied result.
            FcmExecutors.startArActivity(this.fragment.getContext());
        } else if (view instanceof MultiStateToggleButton) {
            ((MultiStateToggleButton)this.view).setValue(this.fragment.getMapViewModel().getFocusIndex());
        }

    }
}
