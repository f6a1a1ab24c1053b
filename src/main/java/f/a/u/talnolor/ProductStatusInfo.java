/*
 * Adapts a product status to ProductStatus and resolves its two icon indices against the common
 * icons once, in the constructor. A null status is allowed: the count getters then return -1, the
 * text getters null, and getLoadPercent -1.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProductStatus;

import app.model2.Icon;
import app.model2.ProductStatus;

public class ProductStatusInfo implements ProductStatus {
    public HCIIcon rtIcon;
    public HCIIcon himIcon;
    public HCIProductStatus productStatus;

    public ProductStatusInfo(HCIProductStatus status, HCICommon common) {
        productStatus = status;
        // Both icons stay null when the status is null. getOrNull also turns an unknown index into
        // null.
        himIcon = productStatus != null ? FcmExecutors.getOrNull(common.getIcoL(), productStatus.getHimIcoX()) : null;
        rtIcon = productStatus != null ? FcmExecutors.getOrNull(common.getIcoL(), productStatus.getRtIcoX()) : null;
    }

    @Override
    public Icon getRtIcon() {
        // Each call returns a new wrapper, even when rtIcon is null.
        return new PermissionRequester(rtIcon, null);
    }

    @Override
    public int getLoadPercent() {
        // Gives the on-time share of the total count as a percentage, truncated by the int cast.
        // For example, ont 45 and cnt 60 give 0.75 × 100 = 75.
        return getCount() == -1 || getOnTimeCount() == -1 ? -1 : (int) ((getOnTimeCount() / (float) getCount()) * 100f);
    }

    @Override
    public String getRtText() {
        return rtIcon != null ? rtIcon.getTxt() : null;
    }

    @Override
    public int getCount() {
        return productStatus != null ? productStatus.getCnt() : -1;
    }

    @Override
    public int getOnTimeCount() {
        return productStatus != null ? productStatus.getOnt() : -1;
    }

    @Override
    public int getCancelledCount() {
        return productStatus != null ? productStatus.getCncl() : -1;
    }

    @Override
    public String getHimText() {
        return himIcon != null ? himIcon.getTxt() : null;
    }

    @Override
    public Icon getHimIcon() {
        return new PermissionRequester(himIcon, null);
    }
}
