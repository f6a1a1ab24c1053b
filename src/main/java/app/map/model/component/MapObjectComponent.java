package app.map.model.component;

/**
 * The data behind a map object; objects are stacked by their z-order.
 */
public interface MapObjectComponent {
    float getZOrder();
}
