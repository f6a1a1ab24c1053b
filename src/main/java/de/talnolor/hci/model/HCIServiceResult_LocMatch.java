/*
 * Wraps one HCILocMatchResult in match; it is null until setMatch runs, and the setter keeps the
 * given object.
 */
package de.talnolor.hci.model;

/**
 * Matches of a location search.
 */
public class HCIServiceResult_LocMatch extends HCIServiceResult {
    private HCILocMatchResult match;

    public HCILocMatchResult getMatch() {
        return match;
    }

    public void setMatch(HCILocMatchResult match) {
        this.match = match;
    }
}
