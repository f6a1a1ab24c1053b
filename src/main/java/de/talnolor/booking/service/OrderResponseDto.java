package de.talnolor.booking.service;

import java.util.ArrayList;
import java.util.List;

/** An order of the booking API. */
public class OrderResponseDto {
    public String orderNumber;
    public List<OrderItemResponseDto> items = new ArrayList<>();

    /** The booking number of the first item, once it is booked. */
    public String getBookingNumber() {
        BookingInformationDto information = items.isEmpty() ? null : items.get(0).getBookingInformation();
        return information != null ? information.bookingNumber : null;
    }
}
