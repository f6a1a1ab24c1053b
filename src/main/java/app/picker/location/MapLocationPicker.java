package app.picker.location;

/**
 * An input that also takes locations picked on its map.
 */
public interface MapLocationPicker extends LocationPicker {
}
