/*
 * The implementer supplies the basic number, price, percentage and counter texts. The default
 * methods map the details texts onto them and pass a null input through as null.
 */
package app.booking.viewmodel;

import app.core.booking.viewmodel.DetailsFormatter;

/** Number, price and time texts of the booking screens; the details texts are made from them. */
public interface BookingTextFormatter extends DetailsFormatter {
    String formatNumber(Integer number);

    String formatPrice(Integer priceInCents, String currencySymbol);

    String formatScooterNumber(Integer scooterNumber);

    String formatTariffInfo(Integer priceForCustomer, Integer priceForOperator, String currencySymbol);

    String formatPercentage(Integer percentage);

    /** Minutes as hours and minutes. */
    String formatCounter(Integer minutes);

    @Override
    default String formatVehicleCode(String vehicleCode) {
        return vehicleCode;
    }

    @Override
    default String formatBatteryLevel(Integer batteryLevel) {
        return formatPercentage(batteryLevel);
    }

    @Override
    default String formatOffer(Integer priceInCents, String currency, String name) {
        String price = priceInCents == null ? null : formatPrice(priceInCents, currency);
        // With both parts, the name comes first, then a space, then whatever formatPrice makes of
        // the cents. With one part missing the other is returned alone, and null when both are
        // missing.
        return name == null ? price : price == null ? name : name + " " + price;
    }

    @Override
    default String formatRemainingTime(Integer remainingMillis) {
        // Integer division drops the remainder, so 125000 ms becomes 2 minutes.
        return remainingMillis == null ? null : formatCounter(remainingMillis / 60000);
    }

    @Override
    default String formatPriceText(Integer amountInCents, String currency) {
        return amountInCents == null ? null : formatPrice(amountInCents, currency);
    }

    @Override
    default String formatElapsedSeconds(Integer elapsedSeconds) {
        // In the same way, 119 seconds count as 1 minute.
        return elapsedSeconds == null ? null : formatCounter(elapsedSeconds / 60);
    }
}
