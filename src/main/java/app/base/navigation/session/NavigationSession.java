package app.base.navigation.session;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base.ActivityHost;
import app.core.navigation.session.NavigationInfo;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import app.request.connection.ConnectionProduct;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.NavigationService;

/**
 * The navigate mode: the app's one navigation, started for a connection (which becomes the current
 * history entry, as a boot restarts it) and run in the foreground by NavigationService, paused,
 * resumed or stopped; observers hear of each start and stop. Where along the connection the
 * traveller is would come from the maker's turn-by-turn engine, which is not part of the app: the
 * session knows no position and stays on the first section.
 */
public class NavigationSession extends NavigationInfo {

    public interface Observer {
        void onChanged();
    }

    /** The engine's position tracker, as far as the app has it: it pauses with the navigation. */
    public static class Tracker {
        public boolean paused;

        public void pause() {
            paused = true;
        }
    }

    private static NavigationSession instance;

    public final Context context;
    public final Tracker tracker = new Tracker();
    public int sectionIndex;
    public int stopIndex;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private NavigationSession(Context context) {
        super(null);
        this.context = context;
    }

    /** The session of the running application. */
    public static synchronized NavigationSession get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NavigationSession(context.getApplicationContext());
        }
        return instance;
    }

    /** The running navigation, or null. */
    public NavigationInfo getNavigation() {
        return NavigationManagerProvider.current;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /** Navigates along the connection; a navigation that runs gives way to it. */
    public void start(Connection connection) {
        start(connection, null, null);
    }

    @Override
    public synchronized void start(Connection connection, ConnectionProduct context, ActivityHost source) {
        sectionIndex = 0;
        stopIndex = 0;
        tracker.paused = false;
        NavigationManagerProvider.current = this;
        HistoryManager.getInstance().setCurrentEntry(connection);
        super.start(connection, context, source);
        ContextCompat.startForegroundService(this.context, new Intent(this.context, NavigationService.class));
        changed();
    }

    /** Ends the navigation. */
    public void stop() {
        stop(true);
    }

    /** The service leaves the foreground; nothing is left to restart. */
    @Override
    public synchronized void stop(boolean byUser) {
        NavigationInfo running = NavigationManagerProvider.current;
        NavigationManagerProvider.current = null;
        HistoryManager.getInstance().setCurrentEntry(null);
        if (started) {
            super.stop(byUser);
        }
        if (running != null) {
            context.startService(new Intent(context, NavigationService.class).setAction(NavigationService.ACTION_STOP));
        }
        changed();
    }

    @Override
    public synchronized void resume() {
        super.resume();
        tracker.paused = false;
        refreshNotification();
    }

    /** While paused the position is not followed. */
    public void pauseTracking() {
        tracker.pause();
    }

    /** The service's notification shows the navigation's state again (resume while paused). */
    public void refreshNotification() {
        if (NavigationManagerProvider.current == this) {
            ContextCompat.startForegroundService(context, new Intent(context, NavigationService.class));
        }
    }

    /** Tells the observers of a start or stop (the service's own stop action included). */
    public void changed() {
        for (Observer observer : observers) {
            observer.onChanged();
        }
    }
}
