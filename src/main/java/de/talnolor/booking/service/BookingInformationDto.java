package de.talnolor.booking.service;

/** The booking made for an order item; properties are the provider's (TaxiBookingProperties, TierBookingProperties). */
public class BookingInformationDto {
    public String bookingNumber;
    public Object properties;
}
