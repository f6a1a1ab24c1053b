package app.base.navigation.session;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.navigation.session.NavigationInfo;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.NavigationService;

/**
 * The navigate mode as screens see it: the running navigation, started for a connection (which
 * becomes the current history entry, as a boot restarts it) and run in the foreground by
 * NavigationService, or stopped; observers hear of each start and stop.
 */
public class NavigationSession {

    public interface Observer {
        void onChanged();
    }

    private static NavigationSession instance;

    public final Context context;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private NavigationSession(Context context) {
        this.context = context;
    }

    public static synchronized NavigationSession get(Context context) {
        if (instance == null) {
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
        NavigationInfo navigation = new NavigationInfo(connection);
        navigation.started = true;
        navigation.running = true;
        NavigationManagerProvider.current = navigation;
        HistoryManager.getInstance().setCurrentEntry(connection);
        ContextCompat.startForegroundService(context, new Intent(context, NavigationService.class));
        changed();
    }

    /** Ends the running navigation; the service leaves the foreground. */
    public void stop() {
        context.startService(new Intent(context, NavigationService.class).setAction(NavigationService.ACTION_STOP));
        NavigationManagerProvider.current = null;
        HistoryManager.getInstance().setCurrentEntry(null);
        changed();
    }

    /** Tells the observers of a start or stop (the service's own stop action included). */
    public void changed() {
        for (Observer observer : observers) {
            observer.onChanged();
        }
    }
}
