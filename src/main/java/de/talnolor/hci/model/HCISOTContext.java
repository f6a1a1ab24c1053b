/*
 * Holds three nullable Integer location fields, an HCISOTMode and a tName string for a search
 * started inside a journey.
 */
package de.talnolor.hci.model;

/**
 * Context of a search from within a running journey.
 */
public class HCISOTContext {
    private Integer cnLocX;
    private Integer ctLocX;
    private Integer pLocX;
    /**
     * locMode takes an HCISOTMode, whose values are matched by position, so any of its constants,
     * the E_n ones included, can be stored here.
     */
    private HCISOTMode locMode;
    private String tName;

    public Integer getCnLocX() {
        return cnLocX;
    }

    public void setCnLocX(Integer cnLocX) {
        this.cnLocX = cnLocX;
    }

    public Integer getCtLocX() {
        return ctLocX;
    }

    public void setCtLocX(Integer ctLocX) {
        this.ctLocX = ctLocX;
    }

    public Integer getPLocX() {
        return pLocX;
    }

    public void setPLocX(Integer pLocX) {
        this.pLocX = pLocX;
    }

    public HCISOTMode getLocMode() {
        return locMode;
    }

    public void setLocMode(HCISOTMode locMode) {
        this.locMode = locMode;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }
}
