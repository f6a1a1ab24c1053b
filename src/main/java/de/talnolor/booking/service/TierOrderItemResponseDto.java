/*
 * Scooter order item that BookingService's reader uses for any non-taxi type. The
 * bookingInformation JSON member fills the information field.
 */
package de.talnolor.booking.service;

import com.google.gson.annotations.SerializedName;

/** Order item of a scooter booking. */
public class TierOrderItemResponseDto extends OrderItemResponseDto {
    public static final String TYPE = "tier";

    @SerializedName("bookingInformation")
    public BookingInformationDto information;

    @Override
    public BookingInformationDto getBookingInformation() {
        return information;
    }
}
