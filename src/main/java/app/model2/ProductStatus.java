/*
 * Read-only status of a product: realtime and HIM icons and texts, load and trip counts.
 */
package app.model2;


public interface ProductStatus {

    Icon getRtIcon();

    int getLoadPercent();

    String getRtText();

    int getCount();

    int getOnTimeCount();

    int getCancelledCount();

    String getHimText();

    Icon getHimIcon();
}
