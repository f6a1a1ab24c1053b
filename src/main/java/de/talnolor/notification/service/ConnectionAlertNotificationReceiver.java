/*
 * Handles a connection alert broadcast: reads the alert type from an intent extra and hands the
 * whole intent to a matching handler.
 */
package de.talnolor.notification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.push.handler.DefaultAlertHandler;
import app.lib.push.handler.RouteAlertHandler;
import app.lib.push.handler.StopAlertHandler;
import app.lib.push.model.ConnectionAlert;

public class ConnectionAlertNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionAlert.AlertType alertType = ConnectionAlert.AlertType.DEFAULT;
        String alertTypeData = intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE");
        if (alertTypeData != null) {
            try {
                // An unknown name keeps DEFAULT instead of failing the receiver; a missing extra
                // does the same.
                alertType = ConnectionAlert.AlertType.valueOf(alertTypeData);
            }
            catch (IllegalArgumentException ignored) {
            }
        }

        // the handler is chosen by the position of the alert type
        int ordinal = alertType.ordinal();
        (ordinal != 1 ? ordinal != 2 ? new DefaultAlertHandler() : new RouteAlertHandler() : new StopAlertHandler()).handle(context, intent);
    }
}
