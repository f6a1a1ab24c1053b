package de.talnolor.booking.service;

/** An option booked with a taxi (for example a large vehicle). */
public class Feature {
    public String name;
}
