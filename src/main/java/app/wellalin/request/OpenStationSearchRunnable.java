/*
 * Shows the board options screen with the fragment's requestState. It uses the same screen and
 * navigation argument 7 as the fallback path of OptionsButtonClickListener.
 */
package app.wellalin.request;

import app.screens.options.board.WellaLinOptionsScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenStationSearchRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        wellaLinRequestFragment.getNavigation().showScreen(new WellaLinOptionsScreen(wellaLinRequestFragment.requestState), 7);
    }

    public OpenStationSearchRunnable(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
