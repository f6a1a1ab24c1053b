/*
 * Adapts a product record plus the shared common tables to the Product interface. The constructor
 * resolves the icon and messages once, from index references into common. The operator is resolved
 * on each call. The status is built on first use and then kept in statusCache. Name-like getters
 * fall back between the product context and the product's own fields, and return null or an empty
 * string when both are absent.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIOperator;
import de.talnolor.hci.model.HCIProduct;

import app.model2.Icon;
import app.model2.Notice;
import app.model2.Product;
import app.model2.ProductStatus;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Product {
    public final HCIProduct product;
    public final HCIIcon icon;
    public final HCICommon common;
    public ProductStatusInfo statusCache;
    public List<Notice> messages;

    public ProductInfo(HCIProduct product, HCICommon common) {
        this.product = product;
        this.common = common;
        // getOrNull means a missing icon index leaves icon null instead of failing construction.
        this.icon = FcmExecutors.getOrNull(common.getIcoL(), product.getIcoX());
        this.messages = new ArrayList<>();
        // The message list is filled once here. getMessage and getMessageCount read it, so a valid
        // index must be below getMessageCount.
        FcmExecutors.addMessages(messages, product.getMsgL(), common, false, null);
    }

    @Override
    public String getName() {
        return product.getName();
    }

    @Override
    public String getOperatorName() {
        HCIOperator operator = FcmExecutors.getOrNull(common.getOpL(), product.getOprX());
        return operator != null ? operator.getName() : null;
    }

    @Override
    public String getLineName() {
        // The line name is the product context's line, not the product name; it is null when the
        // product has no context.
        return getLine2();
    }

    @Override
    public String getSecondaryName() {
        return null;
    }

    @Override
    public String getLineId2() {
        return product.getProdCtx() != null
                ? product.getProdCtx().getLineId()
                : null;
    }

    @Override
    public String getDisplayName() {
        // The short name is preferred. When nameS is null, the result falls back to getName.
        return product.getNameS() != null
                ? product.getNameS()
                : getName();
    }

    @Override
    public int getProductClass() {
        return product.getCls();
    }

    @Override
    public ProductStatus getStatus() {
        // The first call builds the status from product.getStat(). Later calls return that same
        // object.
        if (statusCache == null) {
            statusCache = new ProductStatusInfo(product.getStat(), common);
        }
        return statusCache;
    }

    public String getLine2() {
        return product.getProdCtx() != null
                ? product.getProdCtx().getLine()
                : null;
    }

    @Override
    public String getPid() {
        return product.getPid();
    }

    @Override
    public String getCategory() {
        // The category is trimmed. When the context or catOut is missing, the result is an empty
        // string, not null.
        return product.getProdCtx() != null && product.getProdCtx().getCatOut() != null
                ? product.getProdCtx().getCatOut().trim()
                : "";
    }

    @Override
    public String getNumber() {
        // The number is tried in order: the context number, then the product number, then "". For
        // example, a context with a null num but a product number set returns the product number.
        return product.getProdCtx() != null && product.getProdCtx().getNum() != null
                ? product.getProdCtx().getNum()
                : product.getNumber() != null ? product.getNumber() : "";
    }

    @Override
    public Icon getIcon() {
        // Each call returns a new wrapper pairing the possibly null icon with the product.
        return new PermissionRequester(icon, product);
    }

    @Override
    public Notice getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }
}
