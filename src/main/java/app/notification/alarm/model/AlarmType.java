package app.notification.alarm.model;

/**
 * What a local reminder alarm is for: a saved connection's reminder, or the alert of the
 * connection being travelled.
 */
public enum AlarmType {
    CONNECTION_REMINDER,
    ACTIVE_CONNECTION_ALERT
}
