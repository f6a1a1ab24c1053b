/*
 * Describes one call as a location position, a stop position, paired time and platform fields and
 * a set of flags. Times are kept as strings and never parsed here, so comparing or ordering them
 * is left to callers. Boxed fields read as null when absent, while primitive flags read as false,
 * so a missing flag cannot be told from an explicit false.
 */
package de.talnolor.hci.model;

/**
 * A journey's call at a stop; times as HHmmss, a day offset in front when past midnight.
 */
public class HCIJourneyStop {
    /**
     * Position in the common location list, null when unset.
     */
    private Integer locX;
    private Integer idx;
    /**
     * With the HHmmss layout, "143000" stands for 14:30:00; a value with a day offset in front is
     * longer, so the time is the last six digits and anything before them is the offset. The S and
     * R strings are separate, either may be null, and nothing keeps them consistent.
     */
    private String aTimeS;
    private String aTimeR;
    private String dTimeS;
    private String dTimeR;
    /**
     * Boxed offsets, null when unset; unbox only after a null check.
     */
    private Integer aTZOffset;
    private Integer dTZOffset;
    /**
     * Each platform is an object that stays null until set, one for each time field.
     */
    private HCIPlatform aPltfS;
    private HCIPlatform aPltfR;
    private HCIPlatform dPltfS;
    private HCIPlatform dPltfR;
    /**
     * Boxed Boolean, so these two tell absent (null) from false; using a null one directly in an
     * if statement throws NullPointerException on unboxing.
     */
    private Boolean dInR;
    private Boolean aOutR;
    /**
     * Primitive flags, false when never set.
     */
    private boolean dCncl;
    private boolean aCncl;
    private boolean aPlatfCh;
    private boolean dPlatfCh;
    private boolean isAdd;
    /**
     * Boxed positions into the HCICommon tables, null when unset.
     */
    private Integer aIconRX;
    private Integer dIconRX;
    /**
     * Strings stored and returned exactly as given, with no parsing here.
     */
    private String psCtxArrE;
    private String psCtxDepL;

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getATimeS() {
        return aTimeS;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public String getATimeR() {
        return aTimeR;
    }

    public void setATimeR(String aTimeR) {
        this.aTimeR = aTimeR;
    }

    public String getDTimeS() {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public String getDTimeR() {
        return dTimeR;
    }

    public void setDTimeR(String dTimeR) {
        this.dTimeR = dTimeR;
    }

    public Integer getATZOffset() {
        return aTZOffset;
    }

    public void setATZOffset(Integer aTZOffset) {
        this.aTZOffset = aTZOffset;
    }

    public Integer getDTZOffset() {
        return dTZOffset;
    }

    public void setDTZOffset(Integer dTZOffset) {
        this.dTZOffset = dTZOffset;
    }

    public HCIPlatform getAPltfS() {
        return aPltfS;
    }

    public void setAPltfS(HCIPlatform aPltfS) {
        this.aPltfS = aPltfS;
    }

    public HCIPlatform getAPltfR() {
        return aPltfR;
    }

    public void setAPltfR(HCIPlatform aPltfR) {
        this.aPltfR = aPltfR;
    }

    public HCIPlatform getDPltfS() {
        return dPltfS;
    }

    public void setDPltfS(HCIPlatform dPltfS) {
        this.dPltfS = dPltfS;
    }

    public HCIPlatform getDPltfR() {
        return dPltfR;
    }

    public void setDPltfR(HCIPlatform dPltfR) {
        this.dPltfR = dPltfR;
    }

    public Boolean getDInR() {
        return dInR;
    }

    public void setDInR(Boolean dInR) {
        this.dInR = dInR;
    }

    public Boolean getAOutR() {
        return aOutR;
    }

    public void setAOutR(Boolean aOutR) {
        this.aOutR = aOutR;
    }

    public boolean getDCncl() {
        return dCncl;
    }

    public void setDCncl(boolean dCncl) {
        this.dCncl = dCncl;
    }

    public boolean getACncl() {
        return aCncl;
    }

    public void setACncl(boolean aCncl) {
        this.aCncl = aCncl;
    }

    public boolean getAPlatfCh() {
        return aPlatfCh;
    }

    public void setAPlatfCh(boolean aPlatfCh) {
        this.aPlatfCh = aPlatfCh;
    }

    public boolean getDPlatfCh() {
        return dPlatfCh;
    }

    public void setDPlatfCh(boolean dPlatfCh) {
        this.dPlatfCh = dPlatfCh;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Integer getAIconRX() {
        return aIconRX;
    }

    public void setAIconRX(Integer aIconRX) {
        this.aIconRX = aIconRX;
    }

    public Integer getDIconRX() {
        return dIconRX;
    }

    public void setDIconRX(Integer dIconRX) {
        this.dIconRX = dIconRX;
    }

    public String getPsCtxArrE() {
        return psCtxArrE;
    }

    public void setPsCtxArrE(String psCtxArrE) {
        this.psCtxArrE = psCtxArrE;
    }

    public String getPsCtxDepL() {
        return psCtxDepL;
    }

    public void setPsCtxDepL(String psCtxDepL) {
        this.psCtxDepL = psCtxDepL;
    }
}
