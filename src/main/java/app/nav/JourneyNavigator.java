/*
 * Handles a selected journey by pushing a new JourneyStopScreen for that journey and its reference
 * stop onto the screen stack. It passes null and 7 along with the screen.
 */
package app.nav;

import app.base.ScreenStack;
import app.model2.Journey;
import app.model2.Stop2;
import app.ui.screens.JourneyStopScreen;

public final class JourneyNavigator implements JourneyCallback {

    public final ScreenStack viewNavigation;

    public JourneyNavigator(ScreenStack viewNavigation) {
        this.viewNavigation = viewNavigation;
    }

    @Override
    public void onJourneySelected(Journey journey, Stop2 referenceStop) {
        viewNavigation.pushScreen(new JourneyStopScreen(journey, referenceStop),
                null, 7);
    }
}
