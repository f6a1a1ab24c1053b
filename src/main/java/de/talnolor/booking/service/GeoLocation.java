package de.talnolor.booking.service;

/** A coordinate of the booking API, in degrees. */
public class GeoLocation {
    public Double lat;
    public Double lng;

    public GeoLocation(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLatitude() {
        return lat;
    }

    public Double getLongitude() {
        return lng;
    }
}
