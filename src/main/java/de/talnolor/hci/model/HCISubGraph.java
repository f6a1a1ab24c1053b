/*
 * Plain holder of a sub graph's id, index and name; index is a boxed Integer, so it is null rather
 * than zero when unset.
 */
package de.talnolor.hci.model;

/**
 * A part of a network graph.
 */
public class HCISubGraph {
    private String id;
    private Integer index;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
