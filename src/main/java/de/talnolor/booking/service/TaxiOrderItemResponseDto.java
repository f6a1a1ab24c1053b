/*
 * Order item of a taxi booking. Its TYPE makes BookingService's item reader choose the taxi
 * property classes.
 */
package de.talnolor.booking.service;

/** Order item of a taxi booking. */
public class TaxiOrderItemResponseDto extends OrderItemResponseDto {
    public static final String TYPE = "taxi_deutschland";

    public BookingInformationDto bookingInformation;

    @Override
    public BookingInformationDto getBookingInformation() {
        return bookingInformation;
    }
}
