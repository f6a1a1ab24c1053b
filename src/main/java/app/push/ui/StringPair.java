package app.push.ui;

/**
 * Diese Klasse dient als TupelType für die Daten <code>first</code> und <code>
 * second</code>.
 *
 */
public class StringPair {
    public final String first;
    public final String second;

    /**
     * Both fields are final and stored without null checks.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
