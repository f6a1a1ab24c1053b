package app.core.ui.view;

/**
 * What a station table entry view keeps for one of its legs; the compact entry keeps none.
 */
public class ConnectionItemHolder {
}
