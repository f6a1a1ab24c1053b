package app.base.shortcut;

import app.core.shortcut.ShortcutSource;
import app.request.connection.ConnectionProduct;

/** The shortcut editor's source for a trip search request. */
public class ConnectionShortcut extends ShortcutSource {
    public ConnectionShortcut(ConnectionProduct request) {
        super(TYPE_CONNECTION, new ConnectionProduct(request), null);
    }
}
