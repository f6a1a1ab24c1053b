package de.talnolor.booking.service;

/** One item of an order; type names the provider and so the subclass. */
public abstract class OrderItemResponseDto {
    public String type;
    public OrderItemOfferDto<OfferRequestProperties, OfferProperties> offer;

    public OrderItemOfferDto<OfferRequestProperties, OfferProperties> getOffer() {
        return offer;
    }

    public abstract BookingInformationDto getBookingInformation();
}
