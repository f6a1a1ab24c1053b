package de.talnolor.haconmap.component;

import java.util.List;

import app.map2.MarkerBuilder;

/**
 * Stand-in for the maker's map engine: a tap on the map, the markers near it, and what the
 * listener did with it.
 */
public class OnPositionClickResult {
    public final Position position;
    public final List<MarkerBuilder> markers;
    public final boolean longClick;
    public boolean handled;
    public boolean removeOverlays;

    public OnPositionClickResult(Position position, List<MarkerBuilder> markers, boolean longClick) {
        this.position = position;
        this.markers = markers;
        this.longClick = longClick;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isRemoveOverlays() {
        return removeOverlays;
    }
}
