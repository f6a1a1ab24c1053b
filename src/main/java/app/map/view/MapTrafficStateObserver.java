/*
 * Copies each Boolean emitted by the observed data into the map content's mapModeEnabled flag and
 * then refreshes the live map buttons, so they are redrawn with the new value.
 */
package app.map.view;

import androidx.lifecycle.Observer;
import de.talnolor.maps.view.DefaultMapContent;

import java.util.Objects;


public final class MapTrafficStateObserver implements Observer {
    public final DefaultMapContent mapContent;

    public MapTrafficStateObserver(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override
    public final void onChanged(Object obj) {
        DefaultMapContent defaultMapContent = this.mapContent;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(defaultMapContent);
        defaultMapContent.mapModeEnabled = bool;
        defaultMapContent.updateLiveMapButtons();
    }
}
