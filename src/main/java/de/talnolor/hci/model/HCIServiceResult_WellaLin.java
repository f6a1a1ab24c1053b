/*
 * Holds a board's kind in type, its journeys in jnyL and its global messages in globMsgL; type,
 * DEP or ARR, is what tells how to read the times in jnyL.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A station board.
 */
public class HCIServiceResult_WellaLin extends HCIServiceResult {
    private HCIWellaLinType type;
    private List<HCIJourney> jnyL;
    /**
     * Messages for the board as a whole, kept apart from any journey in jnyL.
     */
    private List<HCIMessage> globMsgL;

    public HCIWellaLinType getType() {
        return type;
    }

    public void setType(HCIWellaLinType type) {
        this.type = type;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }

    public List<HCIMessage> getGlobMsgL() {
        return globMsgL;
    }

    public void setGlobMsgL(List<HCIMessage> globMsgL) {
        this.globMsgL = globMsgL;
    }
}
