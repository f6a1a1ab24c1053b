package app.storage;

/**
 * A named store of string values by key.
 */
public interface KeyValueStore {

    /** The value of the key, or null. */
    String get(String key);

    void put(String key, String value);

    boolean contains(String key);

    void remove(String key);
}
