package app.bottomnav;

import app.core.screen.BaseScreen;
import app.map.MapScreen;
import app.map.hint.AbstractMapOverlay;
import de.talnolor.map.viewmodel.MapViewModel;

/** Opens the map from a screen, on the stack the screen is shown on. */
public class ScreenNavigationHelper {
    public final BaseScreen screen;

    public ScreenNavigationHelper(BaseScreen screen) {
        this.screen = screen;
    }

    public static ScreenNavigationHelper of(BaseScreen screen) {
        return new ScreenNavigationHelper(screen);
    }

    /** Opens the map above the current screen, its camera on the overlay. */
    public void navigateTo(AbstractMapOverlay overlay, boolean zoom) {
        MapScreen map = MapScreen.create("default");
        MapViewModel.forScreen(screen.requireActivity(), map).zoom(overlay, zoom, null);
        screen.getScreenNavigation().push(map, 7);
    }
}
