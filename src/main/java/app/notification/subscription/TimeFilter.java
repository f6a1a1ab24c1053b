/*
 * Holds a parsed push time filter, made of a day mask string and a list of time ranges, and turns
 * them into SubscriptionEntry values. getDays converts the mask to seven booleans, or returns null
 * when no mask was set. createSubscription builds an ACTIVE entry for a line id with those days
 * and an optional range. TimeRange stores "24:00" as "23:59", turns it back in toString, and uses
 * that text for equality.
 */
package app.notification.subscription;

import app.model2.JourneyTime;
import app.core.model.SubscriptionEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimeFilter {
    public static final boolean[] ALL_DAYS = new boolean[]{true, true, true, true, true, true, true};
    public String days = null;
    public List<TimeRange> ranges = new ArrayList<>();

    public final SubscriptionEntry createSubscription(String lineId, boolean[] days, TimeRange time) {
        SubscriptionEntry subscription = new SubscriptionEntry(null);
        subscription.lineId = lineId;
        subscription.days = days;
        subscription.state = "ACTIVE";
        if (time != null) {
            subscription.startTime = time.getStartTime();
            subscription.endTime = time.getEndTime();
        }
        return subscription;
    }

    public final boolean[] getDays() {
        if (days == null) {
            return null;
        }

        boolean[] result = new boolean[7];
        // Characters other than '1' count as false. A shorter mask leaves the remaining days
        // false, and a mask longer than seven characters throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < days.length(); ++i) {
            result[i] = days.charAt(i) == '1';
        }

        return result;
    }

    public static class TimeRange {
        public final String start;
        public final String end;

        public TimeRange(String start, String end) {
            this.start = start.equals("24:00") ? "23:59" : start;
            this.end = end.equals("24:00") ? "23:59" : end;
        }

        public JourneyTime getStartTime() {
            // "HH:MM" is passed as one number, so "06:30" becomes 630. "23:59" also gets 59
            // seconds so that it reaches the very end of the day.
            JourneyTime time = JourneyTime.fromHourMinute(0, Integer.parseInt(start.replace(":", "")));
            if (start.equals("23:59")) {
                time.setField(Calendar.SECOND, 59);
            }
            return time;
        }

        public JourneyTime getEndTime() {
            int startTime = Integer.parseInt(start.replace(":", ""));
            int endTime = Integer.parseInt(end.replace(":", ""));
            // The first argument becomes 1 when the start is later than the end. For example,
            // 22:00 to 02:00 compares 2200 > 200.
            JourneyTime time = JourneyTime.fromHourMinute(startTime > endTime ? 1 : 0, endTime);
            if (end.equals("23:59")) {
                time.setField(Calendar.SECOND, 59);
            }
            return time;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (TimeRange.class != obj.getClass()) {
                return false;
            }

            // Because toString maps 23:59 back to 24:00, ranges given as "24:00" or "23:59"
            // compare equal. RssPush relies on this to drop duplicate ranges.
            return toString().equals(obj.toString());
        }

        @Override
        public String toString() {
            return (start.equals("23:59") ? "24:00" : start) + ";" + (end.equals("23:59") ? "24:00" : end);
        }
    }
}
