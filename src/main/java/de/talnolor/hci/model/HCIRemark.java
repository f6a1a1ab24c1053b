/*
 * Describes one remark: its HCIRemarkType, a code, an int prio, three text fields txtN, txtS and
 * txtL, an Integer icoX and a jid string.
 */
package de.talnolor.hci.model;

/**
 * A remark or attribute (type A) of a stop or journey.
 */
public class HCIRemark {
    private HCIRemarkType type;
    private String code;
    /**
     * prio is a primitive and reads 0 when unset, unlike icoX, which stays null.
     */
    private int prio;
    /**
     * The three text fields are set independently and any of them may be null, so a caller picking
     * one to show has to check each.
     */
    private String txtN;
    private String txtS;
    private String txtL;
    private Integer icoX;
    private String jid;

    public HCIRemarkType getType() {
        return type;
    }

    public void setType(HCIRemarkType type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPrio() {
        return prio;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public String getTxtN() {
        return txtN;
    }

    public void setTxtN(String txtN) {
        this.txtN = txtN;
    }

    public String getTxtS() {
        return txtS;
    }

    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    public String getTxtL() {
        return txtL;
    }

    public void setTxtL(String txtL) {
        this.txtL = txtL;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
