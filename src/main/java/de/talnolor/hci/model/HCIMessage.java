/*
 * Stores one message reference: an HCIMessageType, a set of Integer index fields that stay null
 * when unset, a primitive prio and persist, and display data made of an HCIMessageStyleType, a
 * list of HCIMessageTagType and an HCIColor. The class only holds these values, and nothing here
 * checks that the fields fit together.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A reference from an object to a remark, disruption or traffic message of the common tables.
 */
public class HCIMessage {
    private HCIMessageType type;
    /**
     * The Integer fields here stay null when absent, so they can be told apart from index 0;
     * unboxing one of them while it is null throws a NullPointerException.
     */
    private Integer remX;
    private Integer himX;
    private Integer trfMsgX;
    private Integer fIdx;
    private Integer tIdx;
    /**
     * prio and persist are primitives, so they read 0 and false when never set, and an absent
     * value cannot be told from those values.
     */
    private int prio;
    private boolean persist;
    private Integer sort;
    private HCIMessageStyleType sty;
    /**
     * getTagL returns the stored list itself and setTagL keeps the caller's list, so edits on
     * either side show in the other; it is null until set.
     */
    private List<HCIMessageTagType> tagL;
    private HCIColor txtC;

    public HCIMessageType getType() {
        return type;
    }

    public void setType(HCIMessageType type) {
        this.type = type;
    }

    public Integer getRemX() {
        return remX;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public Integer getHimX() {
        return himX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }

    public Integer getTrfMsgX() {
        return trfMsgX;
    }

    public void setTrfMsgX(Integer trfMsgX) {
        this.trfMsgX = trfMsgX;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public Integer getTIdx() {
        return tIdx;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }

    public int getPrio() {
        return prio;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public boolean getPersist() {
        return persist;
    }

    public void setPersist(boolean persist) {
        this.persist = persist;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public HCIMessageStyleType getSty() {
        return sty;
    }

    public void setSty(HCIMessageStyleType sty) {
        this.sty = sty;
    }

    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }

    public void setTagL(List<HCIMessageTagType> tagL) {
        this.tagL = tagL;
    }

    public HCIColor getTxtC() {
        return txtC;
    }

    public void setTxtC(HCIColor txtC) {
        this.txtC = txtC;
    }
}
