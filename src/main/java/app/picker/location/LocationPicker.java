package app.picker.location;

/**
 * The input a picked location goes to.
 */
public interface LocationPicker extends LocationListener {
}
