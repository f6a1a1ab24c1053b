package de.talnolor.data.request.connection.groups;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One way to sort the connections of a group.
 */
public class ConnectionSortMode {

    private TalnolorDataTypes.ConnectionSortType type;

    public ConnectionSortMode(TalnolorDataTypes.ConnectionSortType type) {
        this.type = type;
    }

    public TalnolorDataTypes.ConnectionSortType getType() {
        return type;
    }
}
