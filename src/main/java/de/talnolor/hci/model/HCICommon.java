/*
 * Collects the lookup tables of one result, one list per kind of shared object, each null until
 * its setter runs. Other model objects hold integer positions instead of objects, and a reader
 * resolves each position against the list of the same kind here. A position means nothing against
 * the tables of a different result. The getters hand back the stored list itself, so changing it
 * changes what every later reader of this result sees.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Tables shared by one result; other objects point into them by index (locX, prodX, ...).
 */
public class HCICommon {
    /**
     * Reading an HCIEvent with locX 2 means getLocL().get(2), which throws NullPointerException if
     * locL was never set and IndexOutOfBoundsException if it holds fewer than three entries.
     */
    private List<HCILocation> locL;
    private List<HCIProduct> prodL;
    private List<HCIOperator> opL;
    private List<HCIRemark> remL;
    private List<HCIHimMessage> himL;
    private List<HCIIcon> icoL;
    private List<HCITrafficMessage> trffMsgL;
    private List<HCIGraph> graphL;
    private List<HCISubGraph> subGraphL;
    private List<HCIView> viewL;

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public List<HCIProduct> getProdL() {
        return prodL;
    }

    public void setProdL(List<HCIProduct> prodL) {
        this.prodL = prodL;
    }

    public List<HCIOperator> getOpL() {
        return opL;
    }

    public void setOpL(List<HCIOperator> opL) {
        this.opL = opL;
    }

    public List<HCIRemark> getRemL() {
        return remL;
    }

    public void setRemL(List<HCIRemark> remL) {
        this.remL = remL;
    }

    public List<HCIHimMessage> getHimL() {
        return himL;
    }

    public void setHimL(List<HCIHimMessage> himL) {
        this.himL = himL;
    }

    public List<HCIIcon> getIcoL() {
        return icoL;
    }

    public void setIcoL(List<HCIIcon> icoL) {
        this.icoL = icoL;
    }

    public List<HCITrafficMessage> getTrffMsgL() {
        return trffMsgL;
    }

    public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
        this.trffMsgL = trffMsgL;
    }

    public List<HCIGraph> getGraphL() {
        return graphL;
    }

    public void setGraphL(List<HCIGraph> graphL) {
        this.graphL = graphL;
    }

    public List<HCISubGraph> getSubGraphL() {
        return subGraphL;
    }

    public void setSubGraphL(List<HCISubGraph> subGraphL) {
        this.subGraphL = subGraphL;
    }

    public List<HCIView> getViewL() {
        return viewL;
    }

    public void setViewL(List<HCIView> viewL) {
        this.viewL = viewL;
    }
}
