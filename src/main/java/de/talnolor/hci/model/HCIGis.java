package de.talnolor.hci.model;

import java.util.List;

/**
 * The way of a walk section: its length in metres and the directions to follow, one text each.
 */
public class HCIGis {
    private int dist;
    private List<String> instL;

    public int getDist() {
        return dist;
    }

    public List<String> getInstL() {
        return instL;
    }
}
