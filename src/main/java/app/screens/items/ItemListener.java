package app.screens.items;

/**
 * Marks a holder that listens to one item of a details list.
 */
public interface ItemListener {
}
