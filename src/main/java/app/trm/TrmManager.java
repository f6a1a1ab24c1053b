/*
 * Holds process-wide TRM state in static fields: the service chosen once at class load, the
 * current screen, and a location.
 */
package app.trm;

import android.app.Activity;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.trm.TrmService;

public final class TrmManager {

    public static GeoPoint location;

    public static TrmScreen currentScreen;

    public static TrmService service;

    static {
        // Any failure to find, instantiate or cast the named class falls back to NoOpTrmService,
        // so service is non-null once loading ends.
        try {
            service = (TrmService) Class.forName("de.talnolor.trm.SiemensTrmService").newInstance();
        } catch (Exception e) {
            service = new NoOpTrmService();
        }
    }

    public static void hideContainers(Activity parentActivity) {
        // Clears the current screen, then hides each container that is present; GONE also frees
        // its layout space.
        currentScreen = null;

        View topContainer = parentActivity.findViewById(R.id.trm_main_container_top);
        if (topContainer != null) {
            topContainer.setVisibility(View.GONE);
        }
        View bottomContainer = parentActivity.findViewById(R.id.trm_main_container_bottom);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
    }
}
