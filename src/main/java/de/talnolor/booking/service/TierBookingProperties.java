package de.talnolor.booking.service;

/** Booking details of a scooter order. */
public class TierBookingProperties {
    public ProviderContact contact;
}
