package app.model2;

/**
 * A line subscription (id, line name, weekdays, optionally between two times) as the push
 * service lists it.
 */
public class PushLine extends NotificationDetails {

    public String name;
    public String state;
    public boolean[] days = new boolean[7];
    /** Until when the server keeps the subscription. */
    public JourneyTime referenceDate;

    public PushLine(String lineId) {
        this.lineId = lineId;
        this.id = lineId;
    }

    @Override
    public int getType() {
        return TYPE_INTERVAL;
    }

    @Override
    public String getStatus() {
        return state != null ? state : status;
    }

    @Override
    public void setStatus(String status) {
        this.state = status;
        this.status = status;
    }

    @Override
    public boolean[] getWeekdays() {
        return days;
    }

    @Override
    public void setWeekdays(boolean[] weekdays) {
        this.days = weekdays;
    }

    @Override
    public boolean[] getSelectedWeekdays() {
        return days;
    }

    @Override
    public String getLineName() {
        return name;
    }

    /** Sets the start, moved by the given days and minutes. */
    public void setStartTime(JourneyTime time, int days, int minutes) {
        startTime = time == null ? null : new JourneyTime(time).addMinutes(days * 1440L + minutes);
    }

    public void setEndTime(JourneyTime time, int days, int minutes) {
        endTime = time == null ? null : new JourneyTime(time).addMinutes(days * 1440L + minutes);
    }

    @Override
    public boolean isTimed() {
        return startTime != null && endTime != null;
    }
}
