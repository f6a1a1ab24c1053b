/*
 * Re-enables the view held by a WeakContextLocationCallback, which RefreshClickListener sets to
 * the nearby button. If that view has already been collected, it does nothing.
 */
package app.wellalin.request;

import android.view.View;

public final class EnableButtonRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakContextLocationCallback holder;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.holder.viewRef.get();
        if (view != null) {
            view.setEnabled(true);
        }
    }

    public EnableButtonRunnable(WellaLinRequestFragment.WeakContextLocationCallback weakContextLocationCallback) {
        this.holder = weakContextLocationCallback;
    }
}
