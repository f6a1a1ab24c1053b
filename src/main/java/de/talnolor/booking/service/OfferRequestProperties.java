package de.talnolor.booking.service;

/** What an offer was requested with; the provider's subclass holds the fields. */
public class OfferRequestProperties {
}
