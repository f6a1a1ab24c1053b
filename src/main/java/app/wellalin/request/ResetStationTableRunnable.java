/*
 * Resets the board request in a fixed order: clears the location under id 100, reactivates the
 * input presenter, resets the input controller, and only then runs the fragment's post-reset step.
 */
package app.wellalin.request;

public final class ResetStationTableRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        wellaLinRequestFragment.locationHelper.requestLocation(null, 100);
        wellaLinRequestFragment.inputPresenter.setActive(true);
        wellaLinRequestFragment.inputController.reset(null);
        wellaLinRequestFragment.postStateReset();
    }

    public ResetStationTableRunnable(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
