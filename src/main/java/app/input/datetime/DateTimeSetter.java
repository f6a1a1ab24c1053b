package app.input.datetime;

import app.model2.JourneyTime;

/**
 * Holds the date and time of a request; null stands for "now".
 */
public interface DateTimeSetter {
    JourneyTime getDate();

    void setDate(JourneyTime date);

    /** The date under the name some forms use. */
    default JourneyTime getDateTime() {
        return getDate();
    }

    default void setDateTime(JourneyTime date) {
        setDate(date);
    }
}
