package de.talnolor.booking.service;

/** The offer an order item was made from. */
public class OrderItemOfferDto<R extends OfferRequestProperties, P extends OfferProperties> {
    public String code;
    public R requestProperties;
    public P properties;
}
