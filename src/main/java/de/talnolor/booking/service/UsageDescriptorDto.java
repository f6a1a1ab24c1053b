package de.talnolor.booking.service;

/** What the provider reports about a usage. */
public class UsageDescriptorDto {
    public BookingStateProperties stateProperties;
    public UsagePriceDto price;
}
