package app.model2;

/**
 * Object with a linear, countable index and an operating day
 */

public interface Counted {

	/**
	 * Index within a countable sequence tied to an operating day.
	 */
	int getIndex();

	int getCount();

	OperatingDay getOperatingDay();

}
