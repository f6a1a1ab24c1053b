package app.notification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.model2.Connection;
import app.core.data.JourneySection;
import app.model2.JourneyTime;
import app.model2.Stop2;
import app.model2.TripSegment;
import app.net.hci.PushUtils;
import app.notification.reminder.Reminder;

import de.talnolor.common.R;
import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the reminders of this app run and sets their alarms: one before boarding, one before each
 * change, one before leaving and the check-out reminder after arrival, each delivered to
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
        cancel(context, reminder.id);
        reminders.remove(reminder.id);
    }

    /** Deletes every reminder of the given connection. */
    public synchronized void remove(Connection connection) {
        for (Reminder reminder : getAlarms()) {
            if (reminder.connection == connection || reminder.connection.getChecksum().equals(connection.getChecksum())) {
                delete(reminder);
            }
        }
    }

    /**
     * Each step goes off at its own time with its own text: before the departure (board), before
     * the arrival of each ride that is followed by another (change), before the arrival (leave),
     * and after the arrival (check-out). Steps 3 and up are the changes.
     */
    public void schedule(Reminder reminder) {
        Connection connection = reminder.connection;
        int day = connection.getStartInfo().getDayCount();
        Stop2 start = connection.getStartPart();
        Stop2 end = connection.getEndPart();
        if (reminder.boardEnabled) {
            setAlarm(reminder, 0, R.string.haf_reminder_board_notification, start, JourneyTime.fromHourMinute(day, start.getDepartureTime()), -reminder.boardMinutes);
        }
        if (reminder.changeEnabled) {
            TripSegment ride = null;
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (connection.getPart(i) instanceof JourneySection) {
                    if (ride != null) {
                        Stop2 change = ride.getArrivalPart();
                        setAlarm(reminder, 3 + i, R.string.haf_reminder_change_notification, change, JourneyTime.fromHourMinute(day, change.getArrivalTime()), -reminder.changeMinutes);
                    }
                    ride = connection.getPart(i);
                }
            }
        }
        if (reminder.leaveEnabled) {
            setAlarm(reminder, 1, R.string.haf_reminder_leave_notification, end, JourneyTime.fromHourMinute(day, end.getArrivalTime()), -reminder.leaveMinutes);
        }
        if (reminder.checkOutEnabled) {
            setAlarm(reminder, 2, PushUtils.createReminderIntent(context, connection, reminder.id.hashCode(), reminder.checkOutMinutes),
                    JourneyTime.fromHourMinute(day, end.getArrivalTime()).addMinutes(reminder.checkOutMinutes));
        }
    }

    /**
     * The alarm of a step before an event at a stop: the reminder's intent, with the step's text,
     * which names the stop's own time; the alarm goes off the given minutes from it.
     */
    private void setAlarm(Reminder reminder, int step, int text, Stop2 stop, JourneyTime at, int minutes) {
        String message = context.getString(text, at.formatTimeShort(), stop.getLocation().getName());
        JourneyTime time = at.addMinutes(minutes);
        setAlarm(reminder, step, PushUtils.createReminderIntent(context, reminder.connection, reminder.id.hashCode(), 0)
                .putExtra("de.talnolor.android.notification.extra.TEXT", message)
                .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", message), time);
    }

    private void setAlarm(Reminder reminder, int step, Intent intent, JourneyTime time) {
        // the times are zone-shifted; the alarm manager counts from the epoch
        if (time.getLocalMillis() < System.currentTimeMillis()) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getLocalMillis(), pendingIntent(context, reminder.id, step, intent));
    }

    private static PendingIntent pendingIntent(Context context, String id, int step, Intent intent) {
        intent.setData(android.net.Uri.parse("reminder:" + id + "/" + step));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels every alarm set for the reminder with this id (a change's step is 3 and its section). */
    public static void cancel(Context context, String id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Reminder reminder = instance != null ? instance.reminders.get(id) : null;
        int steps = 3 + (reminder != null ? reminder.connection.getSectionCount() : 0);
        for (int step = 0; step < steps; step++) {
            alarmManager.cancel(pendingIntent(context, id, step, new Intent(context, ConnectionAlertNotificationReceiver.class)));
        }
    }
}
