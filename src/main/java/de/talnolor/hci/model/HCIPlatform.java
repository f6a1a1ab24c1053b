/*
 * Pairs a platform kind from HCIPlatformType with its text; both fields stay null until set.
 */
package de.talnolor.hci.model;

/**
 * A platform or track.
 */
public class HCIPlatform {
    private HCIPlatformType type;
    private String txt;

    public HCIPlatformType getType() {
        return type;
    }

    public void setType(HCIPlatformType type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
