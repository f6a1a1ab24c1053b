package app.core.listeners;

import app.model2.JourneyTime;

/** Told the time a date or time picker dialog was closed with, and whether it is a departure time. */
public interface DateChangeListener {
    void onTimeSelected(JourneyTime time, boolean departure);
}
