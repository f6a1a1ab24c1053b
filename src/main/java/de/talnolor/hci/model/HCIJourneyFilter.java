/*
 * Carries one filter as type, mode, value, meta and an optional location position, with no checks
 * between them. Filters built by HciOptionHandler.createFilter always have a mode, INC when the
 * handler has none, but a filter built directly keeps a null mode until setMode runs.
 */
package de.talnolor.hci.model;

/**
 * A filter of trip searches and location graphs.
 */
public class HCIJourneyFilter {
    private HCIJourneyFilterType type;
    private HCIJourneyFilterMode mode;
    private String value;
    private String meta;
    /**
     * Boxed, so null when the filter names no location.
     */
    private Integer locIdx;

    public HCIJourneyFilterType getType() {
        return type;
    }

    public void setType(HCIJourneyFilterType type) {
        this.type = type;
    }

    public HCIJourneyFilterMode getMode() {
        return mode;
    }

    public void setMode(HCIJourneyFilterMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public Integer getLocIdx() {
        return locIdx;
    }

    public void setLocIdx(Integer locIdx) {
        this.locIdx = locIdx;
    }
}
