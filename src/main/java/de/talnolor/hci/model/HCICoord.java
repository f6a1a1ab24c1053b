/*
 * Stores a point as two int fields; in micro degrees, 13.4 degrees is kept as 13400000, and a
 * point never set reads as 0, 0.
 */
package de.talnolor.hci.model;

/**
 * A point in micro degrees.
 */
public class HCICoord {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
