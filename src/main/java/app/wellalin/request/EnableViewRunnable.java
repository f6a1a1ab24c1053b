/*
 * Works like EnableButtonRunnable but for a WeakLocationCallback, whose view
 * LocationButtonClickListener sets to the current-position button. A cleared reference leaves
 * nothing to enable.
 */
package app.wellalin.request;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakLocationCallback holder;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.holder.viewRef.get();
        if (view != null) {
            view.setEnabled(true);
        }
    }

    public EnableViewRunnable(WellaLinRequestFragment.WeakLocationCallback weakLocationCallback) {
        this.holder = weakLocationCallback;
    }
}
