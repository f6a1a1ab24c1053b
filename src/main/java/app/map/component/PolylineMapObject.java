package app.map.component;

import android.content.Context;
import android.graphics.Color;

import de.talnolor.haconmap.view.MapView;

import app.map.engine.core.layer.MapLayer2;
import app.map.engine.core.layer.PolygonOverlay;
import app.map.model.component.MapObjectComponent;

public final class PolylineMapObject extends MapObjectAdapter {
    public final PolygonLayer polygonLayer;

    @Override
    public void detach() {
        // Removes the overlay from the map, like the circle, before dropping the reference.
        if (this.polygonLayer.overlay != null)
            this.polygonLayer.overlay.remove();
        this.polygonLayer.detach();
    }

    @Override
    public void attach(Context context, MapView map) {
        PolygonLayer layer = this.polygonLayer;

        {
            // The overlay is built only when missing, so repeated attach adds no duplicate.
            if (layer.overlay == null) {
                // The visible flag is read only here; an invisible layer gets zero selected width
                // and a black stroke, and its overlay is hidden.
                if (layer.visible)
                    layer.overlay = new PolygonOverlay(layer.points, layer.normalWidth, layer.fillColor, layer.selectedWidth, layer.strokeColor);
                else
                    layer.overlay = new PolygonOverlay(layer.points, layer.normalWidth, layer.fillColor, 0.0F, Color.BLACK);

                layer.overlay.zIndex = layer.zOrder;
                layer.overlay.visible = layer.visible;
                layer.overlay.setStyle(layer.lineStyle);
                map.overlays.add(layer.overlay);

            }
        }
    }

    @Override
    public MapObjectComponent getComponent() {
        return this.polygonLayer;
    }

    @Override
    public MapLayer2 getLayer() {
        return this.polygonLayer.overlay;
    }

    public PolylineMapObject(PolygonLayer mapObjectComponent) {
        super(mapObjectComponent);
        this.polygonLayer = mapObjectComponent;
    }
}
