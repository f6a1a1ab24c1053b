/*
 * Pairs a hint type with its text and compares hints by both values.
 */
package app.map.hint;

import de.talnolor.data.TalnolorDataTypes;

public class MapHint {
    public final TalnolorDataTypes.MapHintType type;
    public final String text;

    public MapHint(TalnolorDataTypes.MapHintType type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MapHint)) {
            return false;
        }
        MapHint o = (MapHint) obj;
        return this.type.equals(o.type) && this.text.equals(o.text);
    }

    @Override
    public int hashCode() {
        // Hashes only the text; objects equal by equals share their text, so they still share a
        // hash code.
        return text.hashCode();
    }

}
