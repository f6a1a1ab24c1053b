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

    /** The number of keys held. */
    int size();

    // The same operations under the names callers use for them.

    default String getString(String key) {
        return get(key);
    }

    default void putString(String key, String value) {
        put(key, value);
    }

    default void putValue(String key, String value) {
        put(key, value);
    }

    default void set(String key, String value) {
        put(key, value);
    }

    default boolean containsKey(String key) {
        return contains(key);
    }
}
