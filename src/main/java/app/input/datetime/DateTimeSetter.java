package app.input.datetime;

import app.model2.JourneyTime;

/**
 * Holds the date and time of a request; null stands for "now".
 */
public interface DateTimeSetter {
    JourneyTime getDate();

    void setDate(JourneyTime date);
}
