/*
 * Holds one float zoom value fixed at construction.
 */
package app.map.hint;

public class ZoomValue {

    public final float value;

    public ZoomValue(final float value) {
        this.value = value;
    }

}
