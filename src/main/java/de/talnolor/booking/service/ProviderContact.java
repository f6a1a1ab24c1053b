package de.talnolor.booking.service;

/** How to reach the mobility provider of a booking. */
public class ProviderContact {
    public String hotline;
    public String address;
    public String phoneNumber;
}
