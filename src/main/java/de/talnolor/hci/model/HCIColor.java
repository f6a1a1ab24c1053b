/*
 * Stores four int fields behind getters and setters; each reads as 0 until set, and the setters
 * store any int, with no clamping to a channel range.
 */
package de.talnolor.hci.model;

/**
 * A colour by its channels.
 */
public class HCIColor {
    private int r;
    private int g;
    private int b;
    private int a;

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }
}
