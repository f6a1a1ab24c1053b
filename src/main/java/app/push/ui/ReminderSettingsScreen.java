/*
 * Screen for editing a connection reminder's lead times, built either for a new reminder from a
 * connection and product or around an existing one. onCreateView binds six optional buttons. The
 * four time buttons open a minutes list through showMinutesDialog, write the chosen value into the
 * shared reminder, and call updateViews to refresh the summaries and the save button. Save stores
 * the reminder through ReminderManager when any time is set, delete removes it, and both navigate
 * back.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import app.model2.Connection;
import app.notification.manager.ReminderManager;
import app.notification.alarm.model.AlarmType;
import app.notification.reminder.Reminder;
import app.push.store.PushSubscriptions;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

import java.util.ArrayList;

public class ReminderSettingsScreen extends BaseScreen
{
    /**
     * True when built from a connection; it hides the delete button and is passed to tracking and
     * the snackbar.
     */
    public boolean isNew;
    /**
     * Each button may be absent from the layout, and every use of these buttons checks for null.
     */
    public ComplexButton boardButton;
    public ComplexButton changeButton;
    public ComplexButton leaveButton;
    public ComplexButton checkOutButton;
    public Button saveButton;
    public Button deleteButton;
    /**
     * Shared state that every minutes dialog writes into; for a new screen it stays null until
     * onAttach creates it, so updateViews depends on onAttach having run.
     */
    public Reminder reminder;
    public Connection connection;
    /**
     * Product handed to Reminder.create together with the connection.
     */
    public ConnectionProduct reminderContext;

    /**
     * New-reminder form; the reminder itself is built in onAttach, which has the Context that
     * Reminder.create needs.
     */
    public ReminderSettingsScreen(Connection connection, ConnectionProduct reminderContext)
    {
        this.connection = connection;
        this.reminderContext = reminderContext;
        isNew = true;
    }

    /**
     * Edit form for an existing reminder; connection and product stay null, and onAttach creates
     * nothing.
     */
    public ReminderSettingsScreen(Reminder reminder)
    {
        this.reminder = reminder;
        isNew = false;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        setTitle(getContext().getString(R.string.haf_pushdialog_title_reminders));
        // The null check keeps a reminder created by an earlier attach, because this screen
        // reports itself as retained.
        if (isNew && reminder == null)
        {
            reminder = Reminder.create(getContext(), connection, reminderContext, AlarmType.CONNECTION_REMINDER);
        }
    }

    @Override
    public boolean isRetained()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the layout and wires each button found in it; the final updateViews fills the
        // summaries from the current reminder.
        View cv = inflater.inflate(de.talnolor.android.R.layout.haf_screen_reminder_settings, container, false);

        boardButton = cv.findViewById(R.id.button_reminder_board);
        changeButton = cv.findViewById(R.id.button_reminder_change);
        leaveButton = cv.findViewById(R.id.button_reminder_leave);
        saveButton = cv.findViewById(R.id.button_reminder_save);
        deleteButton = cv.findViewById(R.id.button_reminder_delete);
        checkOutButton = cv.findViewById(R.id.button_reminder_check_out);

        if (boardButton != null) {
            boardButton.setOnClickListener(new BoardClickListener());
        }

        if (changeButton != null) {
            changeButton.setOnClickListener(new ChangeClickListener());
        }

        if (leaveButton != null) {
            leaveButton.setOnClickListener(new LeaveClickListener());
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveClickListener());
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteClickListener());
        }

        if (checkOutButton != null) {
            checkOutButton.setOnClickListener(new CheckOutClickListener());
        }

        updateViews();

        return cv;
    }

    /**
     * Builds one label per value of the int array resource: 0 becomes the disabled text, and any
     * other value becomes the plural minutes-before text, so 5 gives the plural form for 5. Labels
     * keep the array's order, which lets the click handlers map the picked position back to
     * minutes.
     */
    public static void showMinutesDialog(ReminderSettingsScreen reminderSettingsScreen, int timeValuesRes, int titleRes, DialogInterface.OnClickListener itemClickListener) {
        int[] minuteValues = reminderSettingsScreen.getContext().getResources().getIntArray(timeValuesRes);
        String[] minuteTexts = new String[minuteValues.length];
        for (int i = 0; i < minuteValues.length; i++) {
            if (minuteValues[i] == 0) {
                minuteTexts[i] = reminderSettingsScreen.getContext().getResources().getString(R.string.haf_push_reminder_disabled);
            } else {
                // The value serves both to choose the plural form and as its format argument.
                minuteTexts[i] = reminderSettingsScreen.getContext().getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, minuteValues[i], minuteValues[i]);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(reminderSettingsScreen.getContext());
        builder.setTitle(builder.getContext().getText(titleRes));
        builder.setItems(minuteTexts, itemClickListener);
        builder.show();
    }

    /**
     * Opens the board lead-time list; the picked position is looked up again in the same array, so
     * a pick at position 2 stores the array's third value.
     */
    public class BoardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMinutesDialog(
                    ReminderSettingsScreen.this,
                    R.array.haf_push_reminder_time_board_minutes,
                    R.string.haf_push_reminder_board,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            int minutes = getContext().getResources().getIntArray(R.array.haf_push_reminder_time_board_minutes)[which];
                            // A value of 0 both disables the board reminder and stores 0 minutes,
                            // which formatMinutes shows as the disabled text.
                            reminder.boardEnabled = minutes > 0;
                            reminder.boardMinutes = minutes;
                            updateViews();
                        }
                    }
            );

        }
    }

    /**
     * Same flow as the board button, for the change lead time and its own array.
     */
    public class ChangeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMinutesDialog(
                    ReminderSettingsScreen.this,
                    R.array.haf_push_reminder_time_change_minutes,
                    R.string.haf_push_reminder_change,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            int minutes = getContext().getResources().getIntArray(R.array.haf_push_reminder_time_change_minutes)[which];
                            reminder.changeEnabled = minutes > 0;
                            reminder.changeMinutes = minutes;
                            updateViews();
                        }
                    }
            );

        }
    }

    /**
     * Same flow as the board button, for the leave lead time and its own array.
     */
    public class LeaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMinutesDialog(
                    ReminderSettingsScreen.this,
                    R.array.haf_push_reminder_time_leave_minutes,
                    R.string.haf_push_reminder_leave,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            int minutes = getContext().getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which];
                            reminder.leaveEnabled = minutes > 0;
                            reminder.leaveMinutes = minutes;
                            updateViews();
                        }
                    }
            );
        }
    }

    /**
     * Stores the reminder only if at least one of the four lead times is above 0. Either way it
     * shows the snackbar and navigates back, so saving with nothing set just leaves the screen.
     */
    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlarmType reminderType = AlarmType.CONNECTION_REMINDER;
            if (reminder.boardMinutes > 0 || reminder.changeMinutes > 0 || reminder.leaveMinutes > 0 || reminder.checkOutMinutes > 0) {
                // An active-connection alert is turned into a connection reminder before saving;
                // any other type is kept.
                if (reminder.type == AlarmType.ACTIVE_CONNECTION_ALERT) {
                    reminder.type = reminderType;
                }
                ReminderManager reminderManager = ReminderManager.getInstance(getContext());
                Reminder savedReminder = reminder;
                getContext();
                new ArrayList<>();
                new ArrayList<>();
                new ArrayList<>();
                new ArrayList<>();
                // read the global push pause flag from the push preferences
                boolean globalPause;
                synchronized (PushSubscriptions.class) {
                    // The flag counts as set only for the exact string 1; a missing key yields
                    // null and therefore false.
                    globalPause = "1".equals(((PreferenceStorage) AppUiKt.getStorage("push")).preferences.getString("GLOBAL_PAUSE", null));
                }
                reminderManager.save(
                        savedReminder,
                        true,
                        true,
                        globalPause
                );
                // Tracking gets 1 for a new reminder and 2 for an edit, passing
                // CONNECTION_REMINDER as the type whatever type the reminder itself holds.
                AppUiKt.trackHopOnOffAlarm(isNew ? 1 : 2, reminderType);
            }
            AppUiKt.showPushSetupSnackbar(v, isNew);
            getNavigation().goBack();
        }
    }

    /**
     * Same flow as the board button, for the check-out lead time and its own array.
     */
    public class CheckOutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMinutesDialog(
                    ReminderSettingsScreen.this,
                    R.array.haf_push_reminder_time_check_out_minutes,
                    R.string.haf_push_reminder_check_out,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            int minutes = getContext().getResources().getIntArray(R.array.haf_push_reminder_time_check_out_minutes)[which];
                            reminder.checkOutEnabled = minutes > 0;
                            reminder.checkOutMinutes = minutes;
                            updateViews();
                        }
                    }
            );
        }
    }

    /**
     * Deletes the reminder through ReminderManager without asking first, tracks code 4 and goes
     * back; updateViews shows this button only when editing an existing reminder.
     */
    public class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ReminderManager.getInstance(getContext()).delete(reminder);
            AppUiKt.trackHopOnOffAlarm(4, AlarmType.CONNECTION_REMINDER);
            getNavigation().goBack();
        }
    }

    /**
     * Maps 0 to the same disabled text that showMinutesDialog uses, so a button summary reads like
     * the list entry that was picked.
     */
    public final String formatMinutes(int minutes) {
        if (minutes == 0) {
            return getString(R.string.haf_push_reminder_disabled);
        }
        return getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, minutes, minutes);
    }

    /**
     * Refreshes the summary of each present button and enables save when a present button has a
     * positive time. For example, board 0 with leave 10 enables it, but a positive check-out time
     * counts only if the check-out button exists.
     */
    public final void updateViews() {
        if (boardButton != null) {
            boardButton.setSummaryText(formatMinutes(reminder.boardMinutes));
        }

        if (changeButton != null) {
            changeButton.setSummaryText(formatMinutes(reminder.changeMinutes));
        }

        if (leaveButton != null) {
            leaveButton.setSummaryText(formatMinutes(reminder.leaveMinutes));
        }

        if (saveButton != null) {
            saveButton.setEnabled(
                (boardButton != null && reminder.boardMinutes > 0) ||
                (changeButton != null && reminder.changeMinutes > 0) ||
                (leaveButton != null && reminder.leaveMinutes > 0) ||
                (checkOutButton != null && reminder.checkOutMinutes > 0)
            );
        }

        if (deleteButton != null) {
            deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        }

        if (checkOutButton != null) {
            checkOutButton.setSummaryText(formatMinutes(reminder.checkOutMinutes));
        }
    }
}
