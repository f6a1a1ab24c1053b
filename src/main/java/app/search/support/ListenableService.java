package app.search.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that reports to listeners; while listeners are told, the service itself is the lock.
 */
public abstract class ListenableService {
    /** Whether requests go to the server (OFF), are recorded (STORE), or replayed from a recording (LOAD). */
    public enum ServiceState {
        OFF, STORE, LOAD
    }

    /** A service whose requests follow a ServiceState (recording or replaying its traffic). */
    public interface ServiceStateListener {
    }

    public final List<ResponseListener> listeners = new ArrayList<>();

    public synchronized void addListener(ResponseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }
}
