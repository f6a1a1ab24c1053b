package app.notification.reminder;

import android.content.Context;

import app.model2.Connection;
import app.notification.alarm.model.AlarmType;
import app.request.connection.ConnectionProduct;

import de.talnolor.common.R;

import java.util.UUID;

/**
 * A local reminder for one connection: minutes before boarding, before each change and before
 * leaving, and minutes after arrival for the check-out reminder. 0 means that step is off.
 */
public class Reminder {

    public String id;
    public AlarmType type;
    public Connection connection;
    public ConnectionProduct request;
    public boolean boardEnabled;
    public int boardMinutes;
    public boolean changeEnabled;
    public int changeMinutes;
    public boolean leaveEnabled;
    public int leaveMinutes;
    public boolean checkOutEnabled;
    public int checkOutMinutes;

    /**
     * A new reminder starts with the first entry of each minutes list of the settings screen.
     */
    public static Reminder create(Context context, Connection connection, ConnectionProduct request, AlarmType type) {
        Reminder reminder = new Reminder();
        reminder.id = UUID.randomUUID().toString();
        reminder.type = type;
        reminder.connection = connection;
        reminder.request = request;
        reminder.boardMinutes = firstValue(context, R.array.haf_push_reminder_time_board_minutes);
        reminder.changeMinutes = firstValue(context, R.array.haf_push_reminder_time_change_minutes);
        reminder.leaveMinutes = firstValue(context, R.array.haf_push_reminder_time_leave_minutes);
        reminder.checkOutMinutes = firstValue(context, R.array.haf_push_reminder_time_check_out_minutes);
        reminder.boardEnabled = reminder.boardMinutes > 0;
        reminder.changeEnabled = reminder.changeMinutes > 0;
        reminder.leaveEnabled = reminder.leaveMinutes > 0;
        reminder.checkOutEnabled = reminder.checkOutMinutes > 0;
        return reminder;
    }

    private static int firstValue(Context context, int arrayId) {
        int[] values = context.getResources().getIntArray(arrayId);
        return values.length > 0 ? values[0] : 0;
    }
}
