/*
 * Unchecked exception for tariff filter errors, carrying a message and, optionally, a cause.
 */
package app.tariff.config;

public class TariffFilterException extends RuntimeException {

    public TariffFilterException(final String message) {
        super(message);
    }

    public TariffFilterException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
