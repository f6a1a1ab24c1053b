package app.map.component2;

/**
 * A single accessor, so a component can be passed where only an angle is needed.
 */
public interface AngleSource {
    float getAngle();
}
