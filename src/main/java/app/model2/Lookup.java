/*
 * Looks up a value, label, description and entries by string key, and lists the keys.
 */
package app.model2;

import java.util.List;

public interface Lookup {
    String getValue(String key);

    String getLabel(String key);

    int getCount();

    List<String> getKeys();

    String getDescription(String key);

    List<LookupEntry> getEntries(String key);
}
