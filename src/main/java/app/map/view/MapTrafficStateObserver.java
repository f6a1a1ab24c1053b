package app.map.view;

import de.talnolor.maps.view.DefaultMapContent;

import java.util.Objects;

import s.p.g0;

public final class MapTrafficStateObserver implements g0 {
    public final DefaultMapContent mapContent;

    public MapTrafficStateObserver(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override
    public final void a(Object obj) {
        DefaultMapContent defaultMapContent = this.mapContent;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(defaultMapContent);
        // Stores the received Boolean, which may be null, then refreshes the live map buttons from
        // it.
        defaultMapContent.mapModeEnabled = bool;
        defaultMapContent.updateLiveMapButtons();
    }
}
