/*
 * Handles the choice made in the save-options dialog. The connection is always saved. Unless the
 * save is expired, saving to history may offer push options, and a reminder request stores a
 * connection reminder. That reminder honours the global push pause.
 */
package app.connection.details;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.base.AppConfig;

import app.model.IndividualSection;

import app.notification.manager.ReminderManager;
import app.notification.alarm.model.AlarmType;
import app.notification.reminder.Reminder;

import app.storage.PreferenceStorage;

import app.push.store.PushSubscriptions;

import app.screens.dialog.SaveOptionsDialog;

import app.ui.util.AppUiKt;

import java.util.ArrayList;

public class ReminderActionHandler
        implements
        SaveOptionsDialog.OptionsListener {
    public final ConnectionDetailsScreen.SaveClickListener holder;
    @Override
    public final void handleReminder(boolean saveHistory, boolean setReminder) {
        // Expiry is checked before saveConnection runs, so the save itself cannot change this
        // result.
        boolean expired = this.holder.screen.isSaveExpired(this.holder.screen.connection);
        this.holder.saveConnection();
        if (saveHistory && !expired) {
            AppUiKt.trackAlarmEvent(1, 2);
            // Push options are offered only when no subscription exists for the connection's
            // any-day checksum.
            if (!PushSubscriptions.isSubscribed(this.holder.screen.getContext(), FcmExecutors.getConnectionChecksum(this.holder.screen.connection,
                    TalnolorDataTypes.ConnectionChecksumType.ANYDAY))) {
                boolean isMixed = false;
                // isMixed turns true at the first section that is not an IndividualSection and
                // stays true. So [walk, train, walk] gives true, all-individual gives false, and
                // zero sections give false.
                for (int i = 0; i < this.holder.screen.connection.getSectionCount(); i++) {
                    if (!isMixed && this.holder.screen.connection.getSection(i) instanceof IndividualSection) {
                        isMixed = false;
                    } else {
                        isMixed = true;
                    }
                }
                // The push dialog also needs option 1 enabled and a non-null connection key.
                if (AppConfig.config.isOptionEnabled(1) && this.holder.screen.connectionKey != null && isMixed) {
                    this.holder.screen.showPushOptionsDialog();
                }
            }
        }
        if (setReminder && !expired) {

            AlarmType reminderType = AlarmType.CONNECTION_REMINDER;
            AppUiKt.trackHopOnOffAlarm(1, reminderType);
            ReminderManager reminder = ReminderManager.getInstance(this.holder.screen.getContext());
            // The reminder is built from the screen's connection and key with the
            // CONNECTION_REMINDER type that was tracked just above.
            Reminder remindMe = Reminder.create(this.holder.screen.getContext(), this.holder.screen.connection, this.holder.screen.connectionKey, reminderType);

            boolean add = true;
            this.holder.screen.getContext();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            boolean paused;
            // The global pause flag is read while holding the PushSubscriptions class lock. Only
            // the value "1" means paused, so a missing entry counts as not paused.
            synchronized (PushSubscriptions.class) {
                paused = "1".equals(((PreferenceStorage) AppUiKt.getStorage("push")).preferences.getString("GLOBAL_PAUSE", null));
            }
            // The reminder is saved with add set to true and the pause state just read.
            reminder.save(remindMe, add, false, paused);
        }
    }

    public ReminderActionHandler(ConnectionDetailsScreen.SaveClickListener holder) {
        this.holder = holder;
    }
}
