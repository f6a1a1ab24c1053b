/*
 * Handles request parameters by replacing the current screen with a RequestParamsScreen wrapped in
 * a ShortcutEditorScreen. This differs from JourneyNavigator, which pushes its screen instead.
 */
package app.nav;

import app.base.ScreenStack;
import app.core.model.request.stationboard.StationBoardContext;
import app.params.RequestParamsScreen;
import app.screens.ShortcutEditorScreen;

public final class RequestParamsNavigator implements RequestParamsCallback {

    public final ScreenStack viewNavigation;

    public RequestParamsNavigator(ScreenStack viewNavigation) {
        this.viewNavigation = viewNavigation;
    }

    @Override
    public void onRequestParams(StationBoardContext requestParams) {
        viewNavigation.replaceScreen(new ShortcutEditorScreen(new RequestParamsScreen(requestParams)),
                7);
    }
}
