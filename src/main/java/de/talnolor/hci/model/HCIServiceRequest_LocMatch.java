/*
 * Wraps a single HCILocMatchInput, null until set, as the body of a name search.
 */
package de.talnolor.hci.model;

/**
 * Location search by name.
 */
public class HCIServiceRequest_LocMatch extends HCIServiceRequest {
    private HCILocMatchInput input;

    public HCILocMatchInput getInput() {
        return input;
    }

    public void setInput(HCILocMatchInput input) {
        this.input = input;
    }
}
