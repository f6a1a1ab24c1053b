package app.core.navigation.session;

import java.util.ArrayList;
import java.util.List;

import app.base.ActivityHost;
import app.core.util.ThreadUtils;
import app.model2.Connection;
import app.request.connection.ConnectionProduct;

/**
 * A turn-by-turn navigation along a connection: started once, then running or, while the user
 * looks at another card, paused. Its status listeners hear of each change on the UI thread.
 */
public class NavigationInfo {
    public Connection connection;
    /** The request the connection was found with. */
    public ConnectionProduct connectionContext;
    public boolean started;
    public boolean running;
    public boolean paused;
    /** Set by the pause steps that a navigation runs, so a pause can tell they ran. */
    public boolean superCalled;
    public final List<NavigationStatusListener> listeners = new ArrayList<>();

    public NavigationInfo(Connection connection) {
        this.connection = connection;
    }

    /** Thrown when the pause steps of a navigation did not run. */
    public static class SuperNotCalledException extends RuntimeException {
        public SuperNotCalledException(String message) {
            super(message);
        }
    }

    public void addListener(NavigationStatusListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NavigationStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Whether the navigation knows where along the connection the traveller is. */
    public boolean hasPosition() {
        return false;
    }

    /** Navigates along the connection, found with the request context, for the source screen. */
    public synchronized void start(Connection connection, ConnectionProduct context, ActivityHost source) {
        this.connection = connection;
        this.connectionContext = context;
        started = true;
        running = true;
        paused = false;
        notifyStatus(NavigationStatus.STARTED);
    }

    /** A paused navigation follows the trip again. */
    public synchronized void resume() {
        if (paused) {
            paused = false;
            running = true;
            notifyStatus(NavigationStatus.RESUMED);
        }
    }

    /** Ends the navigation; byUser is set when the user stopped it. */
    public synchronized void stop(boolean byUser) {
        started = false;
        running = false;
        paused = false;
        notifyStatus(NavigationStatus.STOPPED);
    }

    public void notifyStatus(NavigationStatus status) {
        List<NavigationStatusListener> told;
        synchronized (listeners) {
            told = new ArrayList<>(listeners);
        }
        for (NavigationStatusListener listener : told) {
            ThreadUtils.runOnUiThread(() -> listener.onNavigationStatusChanged(status));
        }
    }
}
