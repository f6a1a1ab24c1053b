package de.talnolor.booking.service;

import java.util.List;

/** A taxi offer request: the route, its labels, the options and a message to the driver. */
public class TaxiOfferRequestProperties extends OfferRequestProperties {
    public GeoLocation start;
    public GeoLocation end;
    public String pickupLabel;
    public String pickupDetail;
    public String routeLabel;
    public String routeDetail;
    public String message;
    public List<Feature> features;
}
