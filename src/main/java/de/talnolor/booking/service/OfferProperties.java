package de.talnolor.booking.service;

/** What a provider offers; the provider's subclass holds the fields. */
public class OfferProperties {
}
