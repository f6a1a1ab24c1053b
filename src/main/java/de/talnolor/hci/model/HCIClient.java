/*
 * Holds the calling app's identity as plain mutable fields that callers fill through the setters;
 * nothing is checked or derived, and each field stays null until its setter runs.
 */
package de.talnolor.hci.model;

/**
 * The calling app as the server sees it.
 */
public class HCIClient {
    private String id;
    /**
     * One of AND, IPH or WEB, or null when never set, so a switch on it must test for null first.
     */
    private HCIClientType type;
    private String name;
    private String v;
    private String l;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCIClientType getType() {
        return type;
    }

    public void setType(HCIClientType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }
}
