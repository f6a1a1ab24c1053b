package de.talnolor.booking.service;

/** The state of a running booking; the provider's subclass holds the fields. */
public class BookingStateProperties {
}
