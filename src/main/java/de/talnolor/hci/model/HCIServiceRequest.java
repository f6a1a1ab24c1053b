package de.talnolor.hci.model;

/**
 * Base of the service requests.
 */
public class HCIServiceRequest {
}
