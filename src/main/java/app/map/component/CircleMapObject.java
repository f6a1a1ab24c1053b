/*
 * Map object that wraps a CircleComponent. The component creates its layer when it is constructed,
 * so getLayer returns it even before attach. attach adds that layer to the map's overlays, and
 * detach calls the layer's own remove.
 */
package app.map.component;

import android.content.Context;

import de.talnolor.haconmap.view.MapView;

import app.map.engine.core.layer.MapLayer2;
import app.map.model.component.MapObjectComponent;

public final class CircleMapObject extends MapObjectAdapter {
    public final CircleComponent circleComponent;

    @Override
    public void detach() {
        // Removal goes through the layer itself rather than map.overlays, so this class keeps no
        // MapView reference.
        this.circleComponent.layer.remove();
    }

    @Override
    public void attach(Context context, MapView map) {
        CircleComponent circleComponent = this.circleComponent;
        map.overlays.add(circleComponent.layer);
    }

    @Override
    public MapObjectComponent getComponent() {
        return this.circleComponent;
    }

    @Override
    public MapLayer2 getLayer() {
        return this.circleComponent.layer;
    }

    public CircleMapObject(CircleComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.circleComponent = mapObjectComponent;
    }
}
