/*
 * Zero-argument factory that wraps one fixed location screen in a ShowView state.
 * ShowDetailsAction hands it to the details slot.
 */
package app.base;

import de.talnolor.location.LocationScreen;

import kotlin.jvm.functions.Function0;

public final class DetailsViewFactory implements Function0 {
    public final LocationScreen screen;

    @Override
    public final Object invoke() {
        LocationScreen locationScreen = this.screen;
        int flags = BaseNavigationActivity.NO_FLAGS;
        return new ScreenStack.ScreenState.ShowView(locationScreen);
    }

    public DetailsViewFactory(LocationScreen locationScreen) {
        this.screen = locationScreen;
    }
}
