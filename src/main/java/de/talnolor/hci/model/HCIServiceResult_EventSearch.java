package de.talnolor.hci.model;

import java.util.List;

/**
 * The events of the day asked for, by time.
 */
public class HCIServiceResult_EventSearch extends HCIServiceResult {
    private List<HCIEvent> evtL;

    public List<HCIEvent> getEvtL() {
        return evtL;
    }

    public void setEvtL(List<HCIEvent> evtL) {
        this.evtL = evtL;
    }
}
