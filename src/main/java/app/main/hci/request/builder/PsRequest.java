package app.main.hci.request.builder;

import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

import java.util.List;

/** A partial search (PARTIAL_SEARCH): a trip search from a section's context, with the outward connections to keep. */
public class PsRequest extends HCIServiceRequest_TripSearch {
    private String psCtx;
    private Integer psSupplChgTime;
    private List<String> psOutReconL;

    public String getPsCtx() {
        return psCtx;
    }

    public void setPsCtx(String psCtx) {
        this.psCtx = psCtx;
    }

    public Integer getPsSupplChgTime() {
        return psSupplChgTime;
    }

    public void setPsSupplChgTime(Integer psSupplChgTime) {
        this.psSupplChgTime = psSupplChgTime;
    }

    public List<String> getPsOutReconL() {
        return psOutReconL;
    }

    public void setPsOutReconL(List<String> psOutReconL) {
        this.psOutReconL = psOutReconL;
    }
}
