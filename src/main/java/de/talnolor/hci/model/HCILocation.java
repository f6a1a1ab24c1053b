/*
 * Holds one location's ids, type, name, coordinate and references as independent fields with no
 * checks. Boxed numbers and all three lists are null until set, so each needs a null check, and
 * the getters return the stored objects themselves. With pRefL [0, 3], the serving products are
 * getProdL().get(0) and getProdL().get(3) of the same result's HCICommon; any entry at or past the
 * size of that product list throws IndexOutOfBoundsException.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A stop, address or point of interest.
 */
public class HCILocation {
    private String lid;
    /**
     * Null when never set, so a switch on it must handle null first.
     */
    private HCILocationType type;
    private String name;
    /**
     * Null until set; when set, it is in micro degrees like every HCICoord.
     */
    private HCICoord crd;
    private String extId;
    private String eteId;
    private Integer pCls;
    /**
     * A boxed position into the HCICommon tables, null when the location has none.
     */
    private Integer icoX;
    /**
     * Boxed, null when unset; compare two distances only after checking both are non-null.
     */
    private Integer dist;
    private List<HCIMessage> msgL;
    private List<Integer> rRefL;
    /** The products (indices into the common product list) that serve the location. */
    private List<Integer> pRefL;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public HCILocationType getType() {
        return type;
    }

    public void setType(HCILocationType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getEteId() {
        return eteId;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public Integer getPCls() {
        return pCls;
    }

    public void setPCls(Integer pCls) {
        this.pCls = pCls;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public List<Integer> getPRefL() {
        return pRefL;
    }

    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }
}
