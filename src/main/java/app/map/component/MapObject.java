/*
 * Minimal contract: detach from the map and expose the drawing layer.
 */
package app.map.component;

import app.map.engine.core.layer.MapLayer2;

public interface MapObject {
    void detach();

    MapLayer2 getLayer();
}
