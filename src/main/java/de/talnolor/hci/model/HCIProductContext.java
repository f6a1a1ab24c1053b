/*
 * Carries five string fields for a product's line: name, num, line, lineId and catOut, all null
 * until set. It does no checking or parsing and only stores what it is given; HCIProduct holds it
 * in its prodCtx field.
 */
package de.talnolor.hci.model;

/**
 * Line details of a product.
 */
public class HCIProductContext {
    private String name;
    private String num;
    private String line;
    private String lineId;
    private String catOut;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getCatOut() {
        return catOut;
    }

    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }
}
