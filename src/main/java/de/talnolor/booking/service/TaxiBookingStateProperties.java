package de.talnolor.booking.service;

/** State of a taxi ride as the provider describes it. */
public class TaxiBookingStateProperties extends BookingStateProperties {
    public String description;
    public String detail;
}
