/*
 * Holds one product as the app reads it: name, nameS, number and pid strings, an int cls, the
 * nullable Integer fields icoX and oprX, and a nested HCIProductContext, HCIProductStatus and list
 * of HCIMessage. The nested objects are separate beans reached through their getters, and each is
 * null until set.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A line as one journey runs it.
 */
public class HCIProduct {
    private String name;
    private String nameS;
    private String number;
    private String pid;
    /**
     * cls is a primitive int, so an unset value reads as 0, while icoX and oprX stay null.
     */
    private int cls;
    private Integer icoX;
    private Integer oprX;
    private HCIProductContext prodCtx;
    private HCIProductStatus stat;
    /**
     * getMsgL hands out the stored list itself, not a copy, and returns null until a list is set.
     */
    private List<HCIMessage> msgL;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameS() {
        return nameS;
    }

    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCls() {
        return cls;
    }

    public void setCls(int cls) {
        this.cls = cls;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Integer getOprX() {
        return oprX;
    }

    public void setOprX(Integer oprX) {
        this.oprX = oprX;
    }

    public HCIProductContext getProdCtx() {
        return prodCtx;
    }

    public void setProdCtx(HCIProductContext prodCtx) {
        this.prodCtx = prodCtx;
    }

    public HCIProductStatus getStat() {
        return stat;
    }

    public void setStat(HCIProductStatus stat) {
        this.stat = stat;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
