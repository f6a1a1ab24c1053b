/*
 * Lists the ways to share: SMS, mail and calendar.
 */
package app.model2;

public enum ShareChannel {
    SMS, MAIL, CALENDAR;

    ShareChannel() {
    }
}
