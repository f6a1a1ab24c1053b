/*
 * Carries a template location, a result limit and a field string for a search; maxLoc is boxed, so
 * null means no value was set, and nothing here checks that it is positive.
 */
package de.talnolor.hci.model;

/**
 * What a location search looks for.
 */
public class HCILocMatchInput {
    private HCILocation loc;
    private Integer maxLoc;
    private String field;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
