package app.map.component2;

/**
 * A single accessor, so a component can be passed where only an angle is needed.
 */
public interface AngleSource {
    float getAngle();

    /**
     * The angle of a component is its stacking order on the map.
     */
    default float getZIndex() {
        return getAngle();
    }
}
