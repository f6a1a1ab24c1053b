package app.map.engine.core.layer;

import app.map.component.CircleComponent;

/**
 * Stand-in for the renderer's circle overlay, described by its component.
 */
public class CircleOverlay extends MapLayer2 {
    public final CircleComponent component;

    public CircleOverlay(CircleComponent component) {
        this.component = component;
        this.zIndex = component.zIndex;
    }
}
