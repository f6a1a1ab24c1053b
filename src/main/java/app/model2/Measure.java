/*
 * Gives a double value and a boxed Integer count that may be null.
 */
package app.model2;

public interface Measure {

	public abstract double getValue();

	public Integer getOptionalCount();
}
