package de.talnolor.booking.service;

/** Price of a usage so far, in cents. */
public class UsagePriceDto {
    public Integer amount;
    public String currency;
}
