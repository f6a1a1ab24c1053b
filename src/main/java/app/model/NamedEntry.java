/*
 * Mutable key-value entry with an enabled flag and an Info; ByNameComparator orders entries by
 * key.
 */
package app.model;

public class NamedEntry {
    public String key;
    public String value;
    public boolean enabled;
    public Info info;
}
