package de.talnolor.booking.service;

import java.util.List;

/** The operations a booking offers now. */
public class OperationListDto {
    public List<GenericOperationDto> operations;
}
