package de.talnolor.shortcuts;

import app.request.connection.ConnectionProduct;

/**
 * What a home screen shortcut opens. Stored by name.
 */
public enum ShortcutType {
    CONNECTION, STATION_TABLE, LOCATION;

    /** The id of a connection shortcut: the same request gives the same id. */
    public static String getShortcutId(ConnectionProduct request) {
        return CONNECTION.name() + ":" + request.getIdentifier();
    }
}
