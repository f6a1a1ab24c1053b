/*
 * Map display types keyed by an int value. BY_VALUE maps 0, 1 and 2 back to their constants, and
 * toString returns the value as text, for example "1" for SATELLITE.
 */
package app.map2;

import android.util.SparseArray;

public enum MapType {

    NORMAL(0),
    SATELLITE(1),
    EMPTY(2);

    public static SparseArray<MapType> BY_VALUE = new SparseArray<>();

    static {
        for (MapType type : MapType.values()) {
            BY_VALUE.put(type.value, type);
        }
    }

    public final int value;

    MapType(int key) {
        value = key;
    }

    @Override
    public String toString() {
        return "" + value + "";
    }
}
