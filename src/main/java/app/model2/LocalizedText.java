package app.model2;

import java.util.List;

/**
 * The line subscriptions of the user as the push service lists them: looked up by line name or
 * id, turned into the filter or CMI text a subscription request carries.
 */
public interface LocalizedText {

    /** The time filter text of the subscriptions of the named line, or null. */
    String buildFilter(String name);

    String buildCmiText(String name);

    int size();

    List<String> getDistinctNames();

    /** The line name of the subscription with the given id, or null. */
    String findName(String id);

    /** The subscriptions of the named line. */
    List getLinesByName(String name);

    /** The id of the subscription of the given line (CMI), or null. */
    default String findSubscriptionId(String cmi) {
        for (Object line : getLinesByName(cmi)) {
            if (line instanceof NotificationDetails) {
                return ((NotificationDetails) line).getId();
            }
        }
        return null;
    }
}
