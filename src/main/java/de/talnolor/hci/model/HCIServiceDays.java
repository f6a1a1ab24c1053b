/*
 * Keeps three day strings, sDaysR, sDaysI and sDaysB, all null until set; it stores them as given
 * and does not parse or check them.
 */
package de.talnolor.hci.model;

/**
 * The days a connection or journey runs.
 */
public class HCIServiceDays {
    private String sDaysR;
    private String sDaysI;
    private String sDaysB;

    public String getSDaysR() {
        return sDaysR;
    }

    public void setSDaysR(String sDaysR) {
        this.sDaysR = sDaysR;
    }

    public String getSDaysI() {
        return sDaysI;
    }

    public void setSDaysI(String sDaysI) {
        this.sDaysI = sDaysI;
    }

    public String getSDaysB() {
        return sDaysB;
    }

    public void setSDaysB(String sDaysB) {
        this.sDaysB = sDaysB;
    }
}
