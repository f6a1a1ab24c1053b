/*
 * Describes one view by its id, index, name and tile, plus an HCIViewType of OTHER, A, B or C;
 * every field is set independently and stays null until its setter runs.
 */
package de.talnolor.hci.model;

/**
 * A view on a network graph.
 */
public class HCIView {
    private String id;
    private Integer index;
    private String name;
    /**
     * Stored as a bare Integer rather than an HCIView, so finding the parent view happens outside
     * this class; null when unset.
     */
    private Integer parent;
    private String tile;
    private HCIViewType type;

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

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public HCIViewType getType() {
        return type;
    }

    public void setType(HCIViewType type) {
        this.type = type;
    }
}
