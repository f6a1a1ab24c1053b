package app.model2;

/**
 * Value with a representation in a given currency
 */

public interface Money {

	/**
	 * Currency value with separate int amount and fraction parts.
	 * The currency's symbol, or its code when it has none.
	 */
	default String getSymbol() {
		try {
			return java.util.Currency.getInstance(getCurrency()).getSymbol();
		} catch (RuntimeException e) {
			return getCurrency();
		}
	}

	int getAmount();

	/** The cents part of the amount (amounts are in cents). */
	default int getFraction() {
		return Math.abs(getAmount() % 100);
	}

	String getCurrency();

	/** Prefix, amount with two decimals, symbol and suffix, e.g. "from 3.50 €". */
	default String getFormatted() {
		StringBuilder b = new StringBuilder();
		if (getPrefix() != null) {
			b.append(getPrefix()).append(' ');
		}
		b.append(getAmount() < 0 && getAmount() > -100 ? "-" : "").append(getAmount() / 100).append('.').append(String.format(java.util.Locale.ROOT, "%02d", getFraction()));
		if (getSymbol() != null) {
			b.append(' ').append(getSymbol());
		}
		if (getSuffix() != null) {
			b.append(' ').append(getSuffix());
		}
		return b.toString();
	}

	String getPrefix();

	String getSuffix();

	/** The upper end of a price range, 0 without one. */
	int getUpperBound();

	default int getCents() {
		return getAmount();
	}
}
