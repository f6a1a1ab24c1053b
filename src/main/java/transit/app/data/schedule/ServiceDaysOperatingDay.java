/*
 * Stores the four values passed to its constructor without checks and hands each back unchanged
 * from its OperatingDay getter, so nulls go through as given. The fields are final, so the
 * references an instance holds never change after construction.
 */
package transit.app.data.schedule;

import app.model2.JourneyTime;
import app.model2.OperatingDay;

/** The operating days of an HCI service-days entry: span, day flags within it and the readable text. */
public class ServiceDaysOperatingDay implements OperatingDay {
    public final JourneyTime begin;
    public final JourneyTime end;
    public final String selectableDays;
    public final String description;

    public ServiceDaysOperatingDay(JourneyTime begin, JourneyTime end, String selectableDays, String description) {
        this.begin = begin;
        this.end = end;
        this.selectableDays = selectableDays;
        this.description = description;
    }

    @Override
    public JourneyTime getBegin() {
        return begin;
    }

    @Override
    public JourneyTime getEnd() {
        return end;
    }

    @Override
    public String getSelectableDays() {
        return selectableDays;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
