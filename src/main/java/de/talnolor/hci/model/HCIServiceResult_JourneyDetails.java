/*
 * Adds one HCIJourney to the common tables inherited from HCIServiceResult; it stays null until
 * set.
 */
package de.talnolor.hci.model;

/**
 * One journey with all its stops.
 */
public class HCIServiceResult_JourneyDetails extends HCIServiceResult {
    private HCIJourney journey;

    public HCIJourney getJourney() {
        return journey;
    }

    public void setJourney(HCIJourney journey) {
        this.journey = journey;
    }
}
