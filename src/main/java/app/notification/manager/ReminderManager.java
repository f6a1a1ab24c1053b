package app.notification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.model2.Connection;
import app.model2.JourneyTime;
import app.net.hci.PushUtils;
import app.notification.reminder.Reminder;

import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the reminders of this app run and sets their alarms: one before boarding, one before
 * leaving and the check-out reminder after arrival, each delivered to
 * ConnectionAlertNotificationReceiver.
 */
public class ReminderManager {

    private static ReminderManager instance;

    public final Context context;
    private final Map<String, Reminder> reminders = new LinkedHashMap<>();

    private ReminderManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderManager(context);
        }
        return instance;
    }

    public synchronized List<Reminder> getAlarms() {
        return new ArrayList<>(reminders.values());
    }

    public List<Reminder> getItems() {
        return getAlarms();
    }

    /**
     * Stores the reminder (replacing one with the same id) and, unless push is paused, sets its
     * alarms.
     */
    public synchronized void save(Reminder reminder, boolean add, boolean replace, boolean paused) {
        if (add || replace || reminders.containsKey(reminder.id)) {
            reminders.put(reminder.id, reminder);
        }
        cancel(context, reminder.id);
        if (!paused) {
            schedule(reminder);
        }
    }

    public synchronized void delete(Reminder reminder) {
        reminders.remove(reminder.id);
        cancel(context, reminder.id);
    }

    /** Deletes every reminder of the given connection. */
    public synchronized void remove(Connection connection) {
        for (Reminder reminder : getAlarms()) {
            if (reminder.connection == connection || reminder.connection.getChecksum().equals(connection.getChecksum())) {
                delete(reminder);
            }
        }
    }

    public void schedule(Reminder reminder) {
        Connection connection = reminder.connection;
        JourneyTime departure = connection.getStartInfo();
        JourneyTime arrival = new JourneyTime(departure.getDayCount(), connection.getEndPart().getArrivalTime());
        if (reminder.boardEnabled) {
            setAlarm(reminder, 0, new JourneyTime(departure).addMinutes(-reminder.boardMinutes));
        }
        if (reminder.leaveEnabled) {
            setAlarm(reminder, 1, new JourneyTime(arrival).addMinutes(-reminder.leaveMinutes));
        }
        if (reminder.checkOutEnabled) {
            setAlarm(reminder, 2, new JourneyTime(arrival).addMinutes(reminder.checkOutMinutes));
        }
    }

    private void setAlarm(Reminder reminder, int step, JourneyTime time) {
        if (time.getMillis() < System.currentTimeMillis()) {
            return;
        }
        Intent intent = PushUtils.createReminderIntent(context, reminder.connection, reminder.id.hashCode(), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getMillis(), pendingIntent(context, reminder.id, step, intent));
    }

    private static PendingIntent pendingIntent(Context context, String id, int step, Intent intent) {
        intent.setData(android.net.Uri.parse("reminder:" + id + "/" + step));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels every alarm set for the reminder with this id. */
    public static void cancel(Context context, String id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int step = 0; step < 3; step++) {
            alarmManager.cancel(pendingIntent(context, id, step, new Intent(context, ConnectionAlertNotificationReceiver.class)));
        }
    }
}
