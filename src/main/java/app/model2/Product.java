/*
 * Read-only view of a transport product: its names and identifiers, class, status, icon and a
 * count-based list of notices.
 */
package app.model2;


public interface Product {

    String getName();

    String getOperatorName();

    String getLineName();

    String getSecondaryName();

    String getLineId2();

    String getDisplayName();

    int getProductClass();

    ProductStatus getStatus();

    String getPid();

    String getCategory();

    String getNumber();

    Icon getIcon();

    Notice getMessage(int index);

    int getMessageCount();
}
