/*
 * Starts setting a connection alert on the details screen. When the screen already has an alert
 * configuration, a confirmation dialog shows it as formatted text. OK hands over to
 * SetAlertClickListener, and cancel uses the shared dismiss listener, which only closes the
 * dialog. Without a configuration, the push setup opens directly.
 */
package app.connection.details;

import androidx.appcompat.app.AlertDialog;

import app.base.common.text.format.PushTextFormatter;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ShowSetConnectionAlertRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ShowSetConnectionAlertRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        // alertConfig is checked each time the runnable runs, so the choice follows the screen's
        // state at that moment.
        if (screen.alertConfig != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(PushTextFormatter.formatAlert(screen.getContext(), screen.alertConfig));
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new SetAlertClickListener(screen));
            builder.setNegativeButton(R.string.haf_cancel, ConnectionDetailsDismissListener.instance);
            builder.show();
        } else {
            screen.showPushSetup();
        }
    }
}
