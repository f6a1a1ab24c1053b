package de.talnolor.booking.service;

/** State of an operation started on a booking (NEW, ACCEPTED, FAILED). */
public class OperationStatusDto {
    public String operationId;
    public String status;
    public String errorMessage;
}
