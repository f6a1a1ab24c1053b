/*
 * Base for GoogleMap objects that hold one AngleSource component; subclasses supply attach, detach
 * and remove and keep a typed reference to the same component.
 */
package app.map.overlay;

import com.google.android.gms.maps.GoogleMap;

import app.map.component2.AngleSource;
import app.map.component2.MarkerHandle;

public abstract class MapObjectAdapter implements MarkerHandle<GoogleMap> {
    public final AngleSource component;

    public MapObjectAdapter(AngleSource mapObjectComponent) {
        this.component = mapObjectComponent;
    }

    public AngleSource getComponent() {
        return component;
    }

}
