/*
 * Wraps one order response and reads its order number, booking number, offer and offer code from
 * it. Only the first item of the response's item list is consulted; an empty list or a missing
 * part gives null. Equality and the hash depend only on the wrapped response, not on the copied
 * order number.
 */
package app.booking.viewmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.booking.service.BookingInformationDto;
import de.talnolor.booking.service.OfferProperties;
import de.talnolor.booking.service.OfferRequestProperties;
import de.talnolor.booking.service.OrderItemOfferDto;
import de.talnolor.booking.service.OrderItemResponseDto;
import de.talnolor.booking.service.OrderResponseDto;


public final class OrderState {
    public final OrderResponseDto orderResponse;
    public final String orderNumber;

    public OrderState(OrderResponseDto orderResponseDto) {
        Intrinsics.checkNotNullParameter(orderResponseDto, "orderResponseDto");
        this.orderResponse = orderResponseDto;
        // Read once at construction; assigning a new orderNumber to the response later does not
        // change this field.
        this.orderNumber = orderResponseDto.orderNumber;
    }

    public final String getBookingNumber() {
        BookingInformationDto bookingInformation;
        // Example: an order whose first item has booking information with number "B1" returns
        // "B1", while a first item without booking information returns null even if a later item
        // has some.
        OrderItemResponseDto orderItemResponseDto = CollectionsKt.firstOrNull(this.orderResponse.items);
        if (orderItemResponseDto == null || (bookingInformation = orderItemResponseDto.getBookingInformation()) == null) {
            return null;
        }
        return bookingInformation.bookingNumber;
    }

    public final OrderItemOfferDto<OfferRequestProperties, OfferProperties> getOffer() {
        OrderItemResponseDto orderItemResponseDto = CollectionsKt.firstOrNull(this.orderResponse.items);
        if (orderItemResponseDto != null) {
            return orderItemResponseDto.getOffer();
        }
        return null;
    }

    public final String getOfferCode() {
        // A missing first item or a missing offer gives null before code is read.
        OrderItemOfferDto<OfferRequestProperties, OfferProperties> offer = getOffer();
        if (offer == null) {
            return null;
        }
        return offer.code;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof OrderState) && Intrinsics.areEqual(this.orderResponse, ((OrderState) other).orderResponse);
        }
        return true;
    }

    @Override
    public int hashCode() {
        OrderResponseDto orderResponseDto = this.orderResponse;
        // Hashes the same response that equals compares, so equal states share a hash code.
        if (orderResponseDto == null) {
            return 0;
        }
        return orderResponseDto.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Order(orderResponseDto=");
        sb.append(this.orderResponse);
        sb.append(")");
        return sb.toString();
    }
}
