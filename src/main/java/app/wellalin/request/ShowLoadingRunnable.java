/*
 * Sets the view model's visibleState to TRUE through postValue, which delivers the value on the
 * main thread, so the runnable can run on any thread.
 */
package app.wellalin.request;

public final class ShowLoadingRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.viewModel.visibleState.postValue(Boolean.TRUE);
    }

    public ShowLoadingRunnable(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
