/*
 * Wraps a ConnectionRequestScreen.DetailsItem as an ItemListener, keeping only the item.
 */
package app.connection.details;

import app.screens.items.ItemListener;

public final class DetailsItemHolder implements ItemListener {
    public final ConnectionRequestScreen.DetailsItem item;

    public DetailsItemHolder(ConnectionRequestScreen.DetailsItem item) {
        this.item = item;
    }
}
