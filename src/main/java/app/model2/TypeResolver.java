/*
 * Resolves string keys to a type, a name, an index and formatted values, and gives time references
 * for a key and value.
 */
package app.model2;

import java.util.Vector;

import org.json.JSONException;

public interface TypeResolver {
    /**
     * Reading the type may throw JSONException.
     */
    int getType(String key) throws JSONException;
    String lookupName(String key);
    int indexOf(String key);
    Vector<String> getNames();
    String formatValue(String key, int value);

    JourneyTime getFirstRef(String key, int value);
    JourneyTime getSecondRef(String key, int value);
}
