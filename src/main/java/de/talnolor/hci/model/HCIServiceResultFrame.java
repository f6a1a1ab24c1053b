/*
 * Carries the outcome of one call: its id, the meth it answers, an HCIServiceError, two error
 * strings and the result body.
 */
package de.talnolor.hci.model;

/**
 * The result of one service call; the type of res follows meth (ServiceResultFrameAdapter).
 */
public class HCIServiceResultFrame {
    private String id;
    private HCIServiceMethod meth;
    /**
     * err can hold HCIServiceError.OK, so a non-null err does not by itself mean a failure.
     */
    private HCIServiceError err;
    private String errTxt;
    private String errTxtOut;
    /**
     * res is declared as the base HCIServiceResult, so reading a subclass's fields needs a cast
     * that matches meth.
     */
    private HCIServiceResult res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public HCIServiceError getErr() {
        return err;
    }

    public void setErr(HCIServiceError err) {
        this.err = err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public String getErrTxtOut() {
        return errTxtOut;
    }

    public void setErrTxtOut(String errTxtOut) {
        this.errTxtOut = errTxtOut;
    }

    public HCIServiceResult getRes() {
        return res;
    }

    public void setRes(HCIServiceResult res) {
        this.res = res;
    }
}
