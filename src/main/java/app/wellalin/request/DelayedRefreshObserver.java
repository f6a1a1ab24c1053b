/*
 * On each change of the observed text, schedules ShowLoadingRunnable on the calling thread's
 * Looper. The delay is 500 ms when AppUtils.slowDevice is set and 0 otherwise, and the text's
 * content plays no part.
 */
package app.wellalin.request;

import androidx.lifecycle.Observer;
import android.os.Handler;

import app.util.AppUtils;

import java.util.Objects;

public final class DelayedRefreshObserver implements Observer {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        String text = (String) obj;
        Objects.requireNonNull(wellaLinRequestFragment);
        new Handler().postDelayed(new ShowLoadingRunnable(wellaLinRequestFragment), AppUtils.slowDevice ? 500 : 0);
    }

    public DelayedRefreshObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
