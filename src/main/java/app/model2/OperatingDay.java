package app.model2;

/**
 * The days a trip runs on: a date span, the day flags inside it ("1" runs, "0" does not, one
 * character per day from getBegin) and a text that says the same for people.
 */
public interface OperatingDay {

    JourneyTime getBegin();

    JourneyTime getEnd();

    String getSelectableDays();

    String getDescription();

    default String getLabel() {
        return getDescription();
    }

    default String getWeekdayPattern() {
        return getSelectableDays();
    }
}
