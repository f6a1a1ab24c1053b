package de.talnolor.booking.service;

/** A scooter offer: its name and price (in cents). */
public class TierOfferProperties extends OfferProperties {
    public String name;
    public Integer price;
    public String currency;
}
