package app.core.shortcut;

import app.request.connection.ConnectionProduct;
import app.search.support.board.WellaLinContext;

/**
 * What a home screen shortcut made in the shortcut editor repeats: a station board request
 * (type 1) or a connection request (type 2).
 */
public class ShortcutSource {
    public static final int TYPE_STATION = 1;
    public static final int TYPE_CONNECTION = 2;

    public final int type;
    public final ConnectionProduct connection;
    public final WellaLinContext station;

    public ShortcutSource(int type, ConnectionProduct connection, WellaLinContext station) {
        this.type = type;
        this.connection = connection;
        this.station = station;
    }
}
