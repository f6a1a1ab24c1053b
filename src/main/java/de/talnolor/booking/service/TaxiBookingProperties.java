package de.talnolor.booking.service;

/** Booking details of a taxi order. */
public class TaxiBookingProperties {
    public ProviderContact providerContact;
}
