/*
 * Returns the matches as a field string and a list of locations, both null until set; the getter
 * hands back the stored list itself, not a copy.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * The matches of a location search.
 */
public class HCILocMatchResult {
    private String field;
    private List<HCILocation> locL;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
