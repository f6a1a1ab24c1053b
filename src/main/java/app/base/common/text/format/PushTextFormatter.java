package app.base.common.text.format;

import android.content.Context;

import app.model2.NotificationDetails;
import de.talnolor.common.R;

/**
 * Texts about push alerts.
 */
public final class PushTextFormatter {

    private PushTextFormatter() {
    }

    /** Names the alert about to be set: the connection alert from its first to its last stop. */
    public static String formatAlert(Context context, NotificationDetails alert) {
        return context.getString(R.string.haf_descr_push_connection_alert,
                alert.getDepartureName() + " – " + alert.getArrivalName());
    }
}
