package app.model2;

/**
 * Value with a representation in a given currency
 */

public interface Money {

	/**
	 * Currency value with separate int amount and fraction parts.
	 */
	String getSymbol();

	int getAmount();

	int getFraction();

	String getCurrency();

	String getFormatted();
}
