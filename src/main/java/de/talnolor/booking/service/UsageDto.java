package de.talnolor.booking.service;

/** The usage (ride) of a booking: provider type, status and what the provider reports. */
public class UsageDto {
    public String type;
    public String status;
    public String bookingNumber;
    public UsageDescriptorDto descriptor;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public UsageDescriptorDto getDescriptor() {
        return descriptor;
    }
}
