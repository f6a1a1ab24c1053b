/*
 * Loads the fragment's calendar events when the permission result is a grant.
 */
package app.screens;

import app.base.permission.PermissionResult;
import app.base.permission.PermissionResultCallback;

/**
 * Loads the calendar's events once the app may read them.
 */
public final class CalendarPermissionCallback implements PermissionResultCallback {
    public final CalendarEventsFragment fragment;

    public CalendarPermissionCallback(CalendarEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(PermissionResult result) {
        // A denied result does nothing, and neither does a result that arrives while the fragment
        // has no context, for example after it is detached.
        if (result.isGranted() && fragment.getContext() != null) {
            fragment.loadCalendarEvents(fragment.getContext());
        }
    }
}
