package app.map.model.component;

/**
 * The data behind a map object; objects are stacked by their z-order.
 */
public interface MapObjectComponent extends app.map.component2.AngleSource {
    float getZOrder();

    /** the angle an AngleSource reads is the z-order */
    @Override
    default float getAngle() {
        return getZOrder();
    }
}
