/*
 * Pairs a key and a text with two colours; each field is null until set, so a reader drawing the
 * icon must test fg and bg before reading their channels.
 */
package de.talnolor.hci.model;

/**
 * An icon key with its text and colours.
 */
public class HCIIcon {
    private String res;
    private String txt;
    private HCIColor fg;
    private HCIColor bg;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public HCIColor getFg() {
        return fg;
    }

    public void setFg(HCIColor fg) {
        this.fg = fg;
    }

    public HCIColor getBg() {
        return bg;
    }

    public void setBg(HCIColor bg) {
        this.bg = bg;
    }
}
