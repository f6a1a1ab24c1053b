/*
 * Keeps connection alerts in memory in one shared instance per process, with every method
 * synchronized on it. getAlerts returns a snapshot copy, and find matches by connection checksum.
 * remove also cancels the broadcast alarm for a receiver intent with action "TYPE:id" and request
 * code id. The alarm is found only if it was set with those same values.
 */
package app.lib.push.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.lib.push.model.ConnectionAlert;
import app.model2.Connection;

import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection alerts set in this app run; removing one also cancels its alarm.
 */
public class AlertStore {

    private static AlertStore instance;

    public final Context context;
    private final List<ConnectionAlert> alerts = new ArrayList<>();

    private AlertStore(Context context) {
        // Keeping the application context stops the singleton from holding on to the component
        // that first called get.
        this.context = context.getApplicationContext();
    }

    public static synchronized AlertStore get(Context context) {
        if (instance == null) {
            instance = new AlertStore(context);
        }
        return instance;
    }

    public synchronized List<ConnectionAlert> getAlerts() {
        return new ArrayList<>(alerts);
    }

    public synchronized void add(ConnectionAlert alert) {
        alerts.add(alert);
    }

    public synchronized ConnectionAlert find(Connection connection) {
        for (ConnectionAlert alert : alerts) {
            // A null connection, or an alert without one, never matches; the first alert with an
            // equal checksum is returned.
            if (connection != null && alert.connection != null && alert.connection.getChecksum().equals(connection.getChecksum())) {
                return alert;
            }
        }
        return null;
    }

    public synchronized void remove(ConnectionAlert alert) {
        alerts.remove(alert);
        Intent intent = new Intent(context, ConnectionAlertNotificationReceiver.class).setAction(alert.type.name() + ":" + alert.id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, alert.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
