/*
 * Holds three int figures, cnt, ont and cncl, and two Integer fields, himIcoX and rtIcoX, for one
 * product.
 */
package de.talnolor.hci.model;

/**
 * Punctuality figures of a product.
 */
public class HCIProductStatus {
    /**
     * The int figures default to 0, so a missing value and a real zero look the same, while the
     * Integer fields stay null when absent.
     */
    private int cnt;
    private int ont;
    private int cncl;
    private Integer himIcoX;
    private Integer rtIcoX;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getOnt() {
        return ont;
    }

    public void setOnt(int ont) {
        this.ont = ont;
    }

    public int getCncl() {
        return cncl;
    }

    public void setCncl(int cncl) {
        this.cncl = cncl;
    }

    public Integer getHimIcoX() {
        return himIcoX;
    }

    public void setHimIcoX(Integer himIcoX) {
        this.himIcoX = himIcoX;
    }

    public Integer getRtIcoX() {
        return rtIcoX;
    }

    public void setRtIcoX(Integer rtIcoX) {
        this.rtIcoX = rtIcoX;
    }
}
