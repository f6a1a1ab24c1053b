/*
 * Opens a new MenuDialog on the navigation activity each time it runs. It throws
 * NullPointerException if the activity is null.
 */
package app.base;

import app.core.dialog.MenuDialog;

import java.util.Objects;

public final class ShowMenuRunnable implements Runnable {
    public final BaseNavigationActivity activity;

    @Override
    public final void run() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        Objects.requireNonNull(baseNavigationActivity);
        new MenuDialog(baseNavigationActivity).show();
    }

    public ShowMenuRunnable(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
