/*
 * Keeps four boxed Integer values that are each null until set and never derived from one another.
 * Unboxing a null one, as in getMaxAlt() - getMinAlt(), throws NullPointerException, so callers
 * check each value first.
 */
package de.talnolor.hci.model;

/**
 * Height profile of a walk or cycle route.
 */
public class HCIGisRoute {
    private Integer maxAlt;
    private Integer minAlt;
    private Integer negAlt;
    private Integer posAlt;

    public Integer getMaxAlt() {
        return maxAlt;
    }

    public void setMaxAlt(Integer maxAlt) {
        this.maxAlt = maxAlt;
    }

    public Integer getMinAlt() {
        return minAlt;
    }

    public void setMinAlt(Integer minAlt) {
        this.minAlt = minAlt;
    }

    public Integer getNegAlt() {
        return negAlt;
    }

    public void setNegAlt(Integer negAlt) {
        this.negAlt = negAlt;
    }

    public Integer getPosAlt() {
        return posAlt;
    }

    public void setPosAlt(Integer posAlt) {
        this.posAlt = posAlt;
    }
}
