/*
 * Holds two separate lists, graphNodeL and jnyL, each set and read on its own; nothing links their
 * entries or sizes, and either may stay null.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Graph nodes of the requested locations.
 */
public class HCIServiceResult_LocGraph extends HCIServiceResult {
    private List<HCIGraphNode> graphNodeL;
    private List<HCIJourney> jnyL;

    public List<HCIGraphNode> getGraphNodeL() {
        return graphNodeL;
    }

    public void setGraphNodeL(List<HCIGraphNode> graphNodeL) {
        this.graphNodeL = graphNodeL;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
