package app.data;

import app.model2.JourneyTime;

/**
 * A JourneyTime with the calendar-style names the HCI date code uses.
 */
public class MyCalendar extends JourneyTime {

    public MyCalendar() {
        super();
    }

    public MyCalendar setTimeInMillis(long millis) {
        setMillis(millis);
        return this;
    }

    /** Sets a java.util.Calendar field (YEAR, MONTH zero-based, DATE, HOUR_OF_DAY, ...). */
    public MyCalendar set(int field, int value) {
        setField(field, value);
        return this;
    }

    public int getDayCode() {
        return getDayCount();
    }

    /** The date as yyyy-MM-dd. */
    public String getIsO8601Date() {
        return formatDate();
    }
}
