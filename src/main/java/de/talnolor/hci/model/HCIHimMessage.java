/*
 * Holds one message's id, flag, texts, priority and icon reference as independent fields with no
 * checks between them.
 */
package de.talnolor.hci.model;

/**
 * A disruption message.
 */
public class HCIHimMessage {
    private String hid;
    /**
     * Primitive, so a message whose flag was never set reads as false rather than as missing.
     */
    private boolean act;
    private String head;
    private String text;
    /**
     * Primitive int, so an unset priority reads as 0.
     */
    private int prio;
    /**
     * A boxed position into the HCICommon tables, null when unset, so unbox it only after a null
     * check.
     */
    private Integer icoX;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public boolean getAct() {
        return act;
    }

    public void setAct(boolean act) {
        this.act = act;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPrio() {
        return prio;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
