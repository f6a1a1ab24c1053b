/*
 * Wraps the fragment's input-presenter refresh in a Runnable so it can be posted or scheduled like
 * any other task.
 */
package app.wellalin.request;

public final class DepartureRefreshRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.inputPresenter.refresh();
    }

    public DepartureRefreshRunnable(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
