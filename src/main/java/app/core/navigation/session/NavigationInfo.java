package app.core.navigation.session;

import app.model2.Connection;

/**
 * A turn-by-turn navigation along a connection: started once, then running or, while the user
 * looks at another card, paused.
 */
public class NavigationInfo {
    public final Connection connection;
    public boolean started;
    public boolean running;
    public boolean paused;

    public NavigationInfo(Connection connection) {
        this.connection = connection;
    }

    /** A paused navigation follows the trip again. */
    public synchronized void resume() {
        if (paused) {
            paused = false;
            running = true;
        }
    }
}
