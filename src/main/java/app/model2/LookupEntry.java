package app.model2;

/**
 * One entry of a lookup: its key, value, label and description.
 */
public class LookupEntry {

    public final String key;
    public final String value;
    public final String label;
    public final String description;

    public LookupEntry(String key, String value, String label, String description) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.description = description;
    }
}
