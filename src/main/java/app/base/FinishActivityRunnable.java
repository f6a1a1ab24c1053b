/*
 * Finishes the navigation activity when run. Before that it reports the close to the TRM service,
 * unless the app is restarting.
 */
package app.base;

import app.trm.TrmManager;
import app.util.AppUtils;

import java.util.Objects;

public final class FinishActivityRunnable implements Runnable {
    public final BaseNavigationActivity activity;

    @Override
    public final void run() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        Objects.requireNonNull(baseNavigationActivity);
        // During a restart the close report is skipped, but finish() runs in either case.
        if (!AppUtils.isAppRestarting()) {
            TrmManager.service.onAppClosed(baseNavigationActivity);
        }
        baseNavigationActivity.finish();
    }

    public FinishActivityRunnable(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
