package app.core.model;

import app.model2.JourneyTime;
import app.model2.NotificationDetails;

/**
 * A subscription to a line or feed, on some weekdays and optionally between two times.
 */
public class SubscriptionEntry extends NotificationDetails {

    public String name;
    public String state;
    public boolean[] days = new boolean[7];
    public JourneyTime startTime;
    public JourneyTime endTime;
    /** Until when the server keeps the subscription. */
    public JourneyTime referenceDate;

    public SubscriptionEntry(String lineId) {
        this.lineId = lineId;
        this.id = lineId;
    }

    @Override
    public int getType() {
        return TYPE_FEED;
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

    public JourneyTime getStartTime() {
        return startTime;
    }

    public JourneyTime getEndTime() {
        return endTime;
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
