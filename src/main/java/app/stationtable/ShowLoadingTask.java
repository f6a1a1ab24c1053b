/*
 * Sets the view model's busy flag with postValue, which may be called from any thread; while busy
 * is true, productFilterEnabled's busy input is false.
 */
package app.stationtable;

import de.talnolor.location.LocationScreen;

public final class ShowLoadingTask implements Runnable {
    public final LocationScreen screen;

    public ShowLoadingTask(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void run() {
        LocationScreen screen = this.screen;
        screen.settings.viewModel.busy.postValue(Boolean.TRUE);
    }

}
