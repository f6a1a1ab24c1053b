/*
 * Holds outConL, the connection list of this result; it is null until set, and the setter stores
 * the caller's list directly.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A reconstructed connection.
 */
public class HCIServiceResult_Reconstruction extends HCIServiceResult {
    private List<HCIConnection> outConL;

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }
}
