package app.ui.connection;

/**
 * Marks a binder that listens to a details list.
 */
public interface DetailListener {
}
