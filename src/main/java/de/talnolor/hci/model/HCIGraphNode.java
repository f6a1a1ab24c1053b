/*
 * Links a location to a graph by position rather than by object: graphX is a boxed integer
 * position into the shared HCICommon tables, and subGraphNodes stays null until set.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A location's place in a graph.
 */
public class HCIGraphNode {
    private Integer graphX;
    private List<HCISubGraphNode> subGraphNodes;

    public Integer getGraphX() {
        return graphX;
    }

    public void setGraphX(Integer graphX) {
        this.graphX = graphX;
    }

    public List<HCISubGraphNode> getSubGraphNodes() {
        return subGraphNodes;
    }

    public void setSubGraphNodes(List<HCISubGraphNode> subGraphNodes) {
        this.subGraphNodes = subGraphNodes;
    }
}
