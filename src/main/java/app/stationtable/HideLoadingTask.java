/*
 * Clears the view model's busy flag with postValue, so it may run on any thread; busy feeds
 * productFilterEnabled in StationTableViewModel.
 */
package app.stationtable;

import de.talnolor.location.LocationScreen;

public final class HideLoadingTask implements Runnable {
    public final LocationScreen screen;

    public HideLoadingTask(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void run() {
        LocationScreen screen = this.screen;
        screen.settings.viewModel.busy.postValue(Boolean.FALSE);
    }

}
