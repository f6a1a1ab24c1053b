/*
 * Holds a fixed measure value and an optional count; the no-argument form gives 0.0 and a null
 * count, where null means no count.
 */
package app.model2.measure;

import app.model2.Measure;

/**
 * A measure with no value yet (0, no count).
 */
public class DefaultMeasure implements Measure {

    private double value;
    private Integer optionalCount;

    public DefaultMeasure() {
    }

    public DefaultMeasure(double value, Integer optionalCount) {
        this.value = value;
        this.optionalCount = optionalCount;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public Integer getOptionalCount() {
        return optionalCount;
    }
}
