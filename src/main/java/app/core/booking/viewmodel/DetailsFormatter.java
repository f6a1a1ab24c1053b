/*
 * Each method takes boxed values that may be null, so an implementation decides the text for
 * missing data. Both price methods take an amount in cents with its currency.
 */
package app.core.booking.viewmodel;

/** Texts of a booking's details screen. */
public interface DetailsFormatter {
    String formatVehicleCode(String vehicleCode);

    String formatBatteryLevel(Integer batteryLevel);

    String formatOffer(Integer priceInCents, String currency, String name);

    String formatRemainingTime(Integer remainingMillis);

    String formatPriceText(Integer amountInCents, String currency);

    String formatElapsedSeconds(Integer elapsedSeconds);
}
