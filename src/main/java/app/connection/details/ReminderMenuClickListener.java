/*
 * Handles a choice in the connection details screen's alert menu by mapping the picked row to a
 * string resource id and acting on it. The options vector holds those ids in menu order, so the
 * clicked index selects the action. The actions are: delete a push subscription behind a
 * cancellable progress dialog, set a connection alert after user agreement, open individual alert,
 * commuter, message or reminder settings, or remove reminders. The set-alert, commuter and
 * change-reminder actions first check whether subscriptions are disabled; two of them also check
 * whether the saved connection has expired, and show a dialog or toast instead.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.base.ScreenStack;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;
import app.push.ui.TextDetailsScreen;
import app.push.ui.ReminderSettingsScreen;
import app.ui.util.AppUiKt;

import app.notification.alarm.model.AlarmType;
import app.notification.manager.ReminderManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;
import java.util.Vector;

public final class ReminderMenuClickListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;
    /**
     * Raw Vector of Integer resource ids; the element at index i belongs to menu row i.
     */
    public final Vector options;
    /**
     * May be null; the show-messages action then does nothing.
     */
    public final String connectionKey;

    public ReminderMenuClickListener(ConnectionDetailsScreen screen, Vector options, String connectionKey) {
        this.screen = screen;
        this.options = options;
        this.connectionKey = connectionKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectionDetailsScreen screen = this.screen;
        Vector options = this.options;
        String connectionKey = this.connectionKey;
        Objects.requireNonNull(screen);
        // The element must be an Integer and which must be a valid index. An id that matches none
        // of the branches below is ignored.
        int selectedOptionResId = (Integer) options.elementAt(which);

        if (selectedOptionResId == R.string.haf_pushdialog_delete_connection_alert) {
            // Nothing happens when no stored subscription matches the screen's connection.
            String subscriptionId = PushSubscriptions.findMatchingId(screen.getContext(), screen.connection);
            if (subscriptionId != null) {
                Context context = screen.getContext();
                ContextHolder clientHolder = new ContextHolder(context);
                ProgressDialog progressDialog = new ProgressDialog(screen.getContext());
                // Cancelling the dialog calls cancel on the same holder that the channel loader
                // below is built with.
                progressDialog.setOnCancelListener(new CancelListener(clientHolder));
                // The dialog goes to ProgressCallbacks together with the screen; it is not shown
                // in this method.
                PushUtils.createChannelLoader(screen.getContext(), clientHolder)
                        .deleteSubscription(subscriptionId, new ProgressCallbacks(screen, progressDialog));
            }
        } else if (selectedOptionResId == R.string.haf_pushdialog_set_connection_alert) {
            // A disabled subscription takes precedence over the other checks: only an info dialog
            // appears and no alert is set.
            if (screen.subscriptionDisabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
                builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
                builder.setMessage(R.string.haf_connection_subscription_disabled);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, ConnectionDetailsDismissListener.instance);
                builder.show();
            } else if (screen.isSaveExpired(screen.connection)) {
                String message = screen.getString(R.string.haf_navigation_reminder_expiration_message);
                Toast.makeText(screen.getContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                // The set-alert dialog is opened through FcmExecutors.runAfterUserAgreement rather
                // than directly.
                FcmExecutors.runAfterUserAgreement(screen.getContext(), new ShowSetConnectionAlertRunnable(screen));
            }
        } else if (selectedOptionResId == R.string.haf_pushdialog_individual_alert_settings) {
            screen.showPushDialog(connectionKey);
        } else if (selectedOptionResId == R.string.haf_pushdialog_set_commuter_alert) {
            if (screen.subscriptionDisabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
                builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
                builder.setMessage(R.string.haf_connection_subscription_disabled);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, ConnectionDetailsDismissListener.instance);
                builder.show();
            } else if (screen.subscriptionText != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
                builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
                builder.setMessage(AppUiKt.getSubscriptionSubtitle(screen.getContext(), screen.subscriptionText));
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DismissAndRefreshListener(screen));
                builder.setNegativeButton(R.string.haf_cancel, DismissClickListener3.INSTANCE);
                builder.show();
            } else {
                screen.showCommuterSettings();
            }
        } else if (selectedOptionResId == R.string.haf_pushdialog_show_messages) {
            // Without a connection key there is no message screen to open, so the choice is
            // ignored.
            if (connectionKey != null) {
                ScreenStack stack = screen.getScreenStack();
                TextDetailsScreen messageScreen = new TextDetailsScreen(connectionKey);
                ((ScreenNavigation) stack).push(messageScreen, 7);
            }
        } else if (selectedOptionResId == R.string.haf_pushdialog_set_change_reminder) {
            if (screen.subscriptionDisabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
                builder.setTitle(R.string.haf_pushdialog_set_reminder);
                builder.setMessage(R.string.haf_connection_subscription_disabled);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DismissClickListener3.INSTANCE);
                builder.show();
            } else if (screen.isSaveExpired(screen.connection)) {
                String message = screen.getString(R.string.haf_navigation_reminder_expiration_message);
                Toast.makeText(screen.getContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                ScreenStack stack = screen.getScreenStack();
                // The reminder screen takes the screen's own connection and connectionKey fields,
                // not the key passed to this listener.
                ReminderSettingsScreen reminderScreen = new ReminderSettingsScreen(screen.connection, screen.connectionKey);
                ((ScreenNavigation) stack).push(reminderScreen, 7);
            }
        } else if (selectedOptionResId == R.string.haf_pushdialog_delete_reminders) {
            // The removal is tracked first, then the reminders for the connection are removed and
            // updateRealtime refreshes the screen.
            AppUiKt.trackHopOnOffAlarm(4, AlarmType.CONNECTION_REMINDER);
            ReminderManager.getInstance(screen.getContext()).remove(screen.connection);
            screen.updateRealtime();
        }
    }
}
