package app.ui.connection;

/**
 * Marks a holder a connection list calls back for one of its rows.
 */
public interface ListItemCallback {
}
