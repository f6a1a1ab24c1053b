/*
 * Holds one traffic message's tmid, name, desc and icoX; all four are independent nullable fields
 * filled through setters, and tmid and icoX are boxed Integer values that stay null rather than
 * zero when unset.
 */
package de.talnolor.hci.model;

/**
 * A traffic message.
 */
public class HCITrafficMessage {
    private Integer tmid;
    private String name;
    private String desc;
    private Integer icoX;

    public Integer getTmid() {
        return tmid;
    }

    public void setTmid(Integer tmid) {
        this.tmid = tmid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
