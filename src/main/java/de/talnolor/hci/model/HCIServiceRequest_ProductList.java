package de.talnolor.hci.model;

/**
 * The lines (products) of the network; the answer lists them in the common products.
 */
public class HCIServiceRequest_ProductList extends HCIServiceRequest {
    /** Only the lines whose subscription is enabled. */
    private boolean enabledOnly;

    public boolean getEnabledOnly() {
        return enabledOnly;
    }

    public void setEnabledOnly(boolean enabledOnly) {
        this.enabledOnly = enabledOnly;
    }
}
