/*
 * Base for map objects backed by a MapObjectComponent. It keeps the component and routes the
 * handle's remove() to the subclass's detach(), so both paths take the object off the map the same
 * way.
 */
package app.map.component;

import de.talnolor.haconmap.view.MapView;

import app.map.model.component.MapObjectComponent;
import app.map.component2.MarkerHandle;

public abstract class MapObjectAdapter implements MarkerHandle<MapView>, MapObject {

    public final MapObjectComponent component;


    public MapObjectComponent getComponent() {
        return this.component;
    }

    public MapObjectAdapter(MapObjectComponent mapObjectComponent) {
        this.component = mapObjectComponent;
    }

    /**
     * Removing an object takes its overlay off the map.
     */
    @Override
    public void remove() {
        detach();
    }
}
