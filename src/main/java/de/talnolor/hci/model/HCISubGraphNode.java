/*
 * Ties a location to a sub graph through subGraphX and lists its view nodes; each HCIViewNode
 * carries only a viewX, and subGraphX stays null when unset.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A location's place in a sub graph.
 */
public class HCISubGraphNode {
    private Integer subGraphX;
    private List<HCIViewNode> viewNodes;

    public Integer getSubGraphX() {
        return subGraphX;
    }

    public void setSubGraphX(Integer subGraphX) {
        this.subGraphX = subGraphX;
    }

    public List<HCIViewNode> getViewNodes() {
        return viewNodes;
    }

    public void setViewNodes(List<HCIViewNode> viewNodes) {
        this.viewNodes = viewNodes;
    }
}
