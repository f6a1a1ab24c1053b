/*
 * Converts between nullable storage values and model values: Date and epoch milliseconds, and enum
 * constants and their names. A null input gives a null output in every direction.
 */
package app.model2;

import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;

public class Converters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date value) {
        return value == null ? null : value.getTime();
    }
    
    public static String enumToString(Enum value) {
        return value == null ? null : value.name();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name that is not a ShortcutType constant,
     * for example one written by enumToString from another enum.
     */
    public static ShortcutType stringToEnum(String value) {
        return value == null ? null : ShortcutType.valueOf(value);
    }
}
