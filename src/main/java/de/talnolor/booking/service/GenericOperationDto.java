package de.talnolor.booking.service;

/** An operation on a booking (for example CANCEL), as requested and as listed by the API. */
public class GenericOperationDto {
    public String type;
    public String name;

    public GenericOperationDto(String type) {
        this.type = type;
    }
}
