package de.talnolor.booking.service;

/** State of a scooter usage; times are ISO 8601 strings. */
public class TierBookingStateProperties extends BookingStateProperties {
    public String vehicleCode;
    public Integer batteryLevel;
    public GeoLocation pickupLocation;
    public GeoLocation returnLocation;
    public String bookingEnd;
    public String pauseEnd;
}
