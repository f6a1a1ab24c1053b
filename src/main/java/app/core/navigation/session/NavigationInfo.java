package app.core.navigation.session;

import app.model2.Connection;

/** A running turn-by-turn navigation along a connection. */
public class NavigationInfo {
    public final Connection connection;

    public NavigationInfo(Connection connection) {
        this.connection = connection;
    }
}
