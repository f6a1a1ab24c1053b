/*
 * Holds a point in time as one millisecond count, millis, whose calendar reading is the local
 * wall-clock time. The no-argument and Date constructors add the device's zone offset, and
 * getLocalMillis and toDate take it back off. Calendar parts live in a cached eight-slot fields
 * array. setField writes a slot and marks millis stale; getMillis then rebuilds millis through
 * computeMillis. getField rebuilds fields through computeFields, passing through computeMillis
 * first after any setField so that out-of-range values roll over. Day counts start at 1 for
 * 1980-01-01 and pair with hhmm values in fromHourMinute, as ConnectionComparator does with a
 * route's day count and a stop's time.
 */
package app.model2;

import android.text.format.DateUtils;
import app.ui.util.AppUiKt;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class representing a time with day-exact fields
 */
public class JourneyTime implements Serializable {

    private static final long serialVersionUID = 7012311450809735574L;
    /**
     * Days before each month in a non-leap year, indexed by zero-based month; the leap day is
     * added separately wherever a month after February is reached.
     */
    public static final int MONTH_DAYS[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    /**
     * Device zone offset in milliseconds, shared by all instances and reused by the no-argument
     * constructor while the hour number in cachedOffset is unchanged.
     */
    public static long cachedOffsetStamp = 0;
    /**
     * Hour number (current millis divided by one hour) at which cachedOffsetStamp was last
     * computed; it starts at 0, so the first construction computes the offset.
     */
    public static long cachedOffset = 0;
    /**
     * Local wall-clock time counted as if it were UTC milliseconds; it is only current while
     * millisValid is true.
     */
    public long millis;
    /**
     * Calendar parts in the slots given by fieldIndex: 0 day, 1 zero-based month, 2 year, 3 hour,
     * 4 minute, 5 second, 6 millisecond, 7 day of week. The array is allocated on the first
     * computeFields.
     */
    public int[] fields = null;
    /**
     * fieldsSet means the array holds values, and fieldsValid means they still match millis.
     * setField leaves fieldsSet true and fieldsValid false, while setMillis clears both.
     */
    public boolean fieldsValid = false;
    public boolean fieldsSet = false;
    public boolean millisValid = true;

    public JourneyTime() {

        long now = System.currentTimeMillis();
        long hostNow = System.currentTimeMillis();
        long curStamp = cachedOffset;
        long newStamp = (hostNow) / DateUtils.HOUR_IN_MILLIS;
        // The offset is recomputed only when the hour number changes, so instances created within
        // the same hour share one TimeZone lookup.
        if (curStamp != newStamp) {
            cachedOffset = newStamp;

            TimeZone tz = TimeZone.getDefault();
            Calendar localtime = Calendar.getInstance();

            int year = localtime.get(Calendar.YEAR);
            int month = localtime.get(Calendar.MONTH);
            int mday = localtime.get(Calendar.DATE);
            int wday = localtime.get(Calendar.DAY_OF_WEEK);
            int timemillis = localtime.get(Calendar.HOUR_OF_DAY) * 3600000
                    + localtime.get(Calendar.MINUTE) * 60000;

            // Era 1 is GregorianCalendar.AD; the offset includes daylight saving for the current
            // local date and time of day to the minute.
            cachedOffsetStamp = tz.getOffset(1, year, month, mday, wday, timemillis);

        }

        // Adding the offset makes later field computations, which treat millis as UTC, read out
        // local time.
        this.millis = now + cachedOffsetStamp;
    }

    public JourneyTime(int minutes) {
        // Minutes are multiplied by a long constant, so large counts do not overflow int; 90 gives
        // 01:30 on 1970-01-01.
        this.millis = minutes * DateUtils.MINUTE_IN_MILLIS;
    }

    public JourneyTime(Date d) {
        // getTimezoneOffset is in minutes west of UTC, so subtracting it adds the local offset,
        // matching the no-argument constructor.
        millis = d.getTime() - d.getTimezoneOffset() * 60000;
    }

    public JourneyTime(JourneyTime time) {
        millis = time.getMillis();
    }

    public JourneyTime(int daycount, int hourmin) {
        this(fromHourMinute(daycount, hourmin));
    }

    /**
     * Creates a time from a day count and an hour:minute value.
     *
     * @param hourmin Hour as first two digits, full days beyond 2400 move to the next day
     */
    public static JourneyTime fromHourMinute(int daycount, int hourmin) {

        // Whole days in hourmin move into the day count: daycount 100 with 2530 gives day 101 at
        // 01:30.
        JourneyTime jt = fromDayCount(daycount + hourmin / 2400);

        jt.setField(Calendar.HOUR_OF_DAY, (hourmin % 2400) / 100);
        jt.setField(Calendar.MINUTE, (hourmin % 100));
        return jt;
    }

    public static JourneyTime parseIso(String dateTime) {

        JourneyTime jt = new JourneyTime();
        // Resetting to 0 makes every field read as 1970-01-01 00:00:00.000, so a date-only string
        // yields midnight.
        jt.setMillis(0);

        //If there is an "T" in the Datestring, parse the time from the string first.
        int tpos = dateTime.indexOf("T");
        // The date is cut off before offsets are searched, so the "-" check below only sees the
        // time part and never the date's dashes.
        if (tpos != -1) {
            String datePart = dateTime.substring(0, tpos);
            String timePart = dateTime.substring(tpos + 1);

            //If there is a "+01:00" Timezone-Offset at the end, remove it.
            int ppos = timePart.indexOf("+");
            // Offsets are stripped rather than applied, so the result keeps the wall-clock time as
            // written: "2013-07-23T01:37+01:00" reads 01:37.
            if (ppos != -1) {
                timePart = timePart.substring(0, ppos);
            }
            //If there is a "-01:00" Timezone-Offset at the end, remove it.
            int mpos = timePart.indexOf("-");
            if (mpos != -1) {
                timePart = timePart.substring(0, mpos);
            }
            //If there is a "Z" UTC designator at the end, remove it.
            int zpos = timePart.indexOf("Z");
            if (zpos != -1) {
                timePart = timePart.substring(0, zpos);
            }
            // Hour and minute are required; non-numeric parts throw NumberFormatException from
            // Integer.parseInt before the range checks run.
            String[] timeFields = AppUiKt.splitString(timePart, ":");

            //Time of the day, e.g. 01:37
            int hour = Integer.parseInt(timeFields[0]);
            if (hour < 0 || hour > 23) {
                throw new RuntimeException("ISO 8601 hour malformed");
            }
            int minute = Integer.parseInt(timeFields[1]);
            if (minute < 0 || minute > 59) {
                throw new RuntimeException("ISO 8601 minute malformed");
            }
            int second = 0;
            int ms = 0;
            // Seconds are optional, and a fraction after "." is split off before the whole seconds
            // are parsed.
            if (timeFields.length > 2) {
                String[] secondField = timeFields[2].split("\\.");
                second = Integer.parseInt(secondField.length > 1 ? secondField[0] : timeFields[2]);
                if (second < 0 || second > 59) {
                    throw new RuntimeException("ISO 8601 second malformed");
                }
                if (secondField.length > 1) {
                    // Non-digits are removed and the rest is read as a fraction of a second,
                    // to millisecond precision; "05.250" gives 250 and "05.5" gives 500.
                    String ms_str = secondField[1].replaceAll("[^0-9]", "");
                    int msLen = ms_str.length();
                    // Digits beyond the third are cut, so "05.12345" gives 123; msLen keeps the
                    // uncut length, so the scaling loop below then does nothing.
                    if (msLen > 3) {
                        ms_str = ms_str.substring(0, 3);
                    }
                    ms = Integer.parseInt(ms_str);
                    for (int i = msLen; i < 3; i++) {
                        ms *= 10;
                    }
                }
            }
            jt.setField(Calendar.HOUR_OF_DAY, hour);
            jt.setField(Calendar.MINUTE, minute);
            jt.setField(Calendar.SECOND, second);
            jt.setField(Calendar.MILLISECOND, ms);

            dateTime = datePart;
        }

        //Date of the day e.g. 2013-07-23
        String[] fields = AppUiKt.splitString(dateTime, "-");
        int year = Integer.parseInt(fields[0]);
        int month = Integer.parseInt(fields[1]);
        int day = Integer.parseInt(fields[2]);
        // A year written with other than four digits gets 2000 added: "13-07-23" gives 2013.
        if (fields[0].length() != 4) {
            year += 2000;
        }
        if (year < 1000) {
            throw new RuntimeException("ISO 8601 year malformed");
        }
        if (month < 1 || month > 12) {
            throw new RuntimeException("ISO 8601 month malformed");
        }
        if (day < 1 || day > 31) {
            throw new RuntimeException("ISO 8601 day malformed");
        }
        jt.setField(Calendar.YEAR, year);
        // Calendar months are zero-based, so ISO month 7 is stored as 6.
        jt.setField(Calendar.MONTH, month - 1);
        jt.setField(Calendar.DATE, day);

        return jt;
    }

    /**
     * Creates a date from a count of days since 1980.
     *
     * @param daycount days since 1980
     * @return JourneyTime with year, month and day set
     */
    public static JourneyTime fromDayCount(int daycount) {

        // Peels whole years off from 1980, which counts as a leap year, with every fourth year
        // after it also 366 days; day 367 leaves year 1981 and day 1.
        int years = 0, apromodays = 366;
        while (daycount > apromodays) {
            ++years;
            daycount -= apromodays;
            if ((years % 4) == 0) {
                apromodays = 366;
            }
            else {
                apromodays = 365;
            }
        }

        // In leap years, days after February are shifted by the leap day
        boolean leapyear;
        // In a leap year, days from 60 on are shifted down by one so that MONTH_DAYS applies; day
        // 60 itself is Feb 29 and is restored below.
        if (((years % 4) == 0) && daycount >= 60) {
            daycount -= 1;
            leapyear = true;
        }
        else {
            leapyear = false;
        }

        // Finds the last month whose start offset lies below the day; the loop stops at 0, so
        // January needs no entry test.
        int month = 11;
        while (month > 0) {
            if (MONTH_DAYS[month] >= daycount) {
                --month;
            }
            else {
                break;
            }
        }
        // Day 60 of a leap year became 59 and would read as Feb 28; raising it back to 60 makes it
        // Feb 29 once January's 31 days are subtracted.
        if (leapyear && daycount == 59) {
            ++daycount;
        }

        daycount -= MONTH_DAYS[month];

        years += 1980;

        // Starting from millis 0 leaves hour, minute and second at zero, so the result is midnight
        // of that date, with millis rebuilt on first read.
        JourneyTime ld = new JourneyTime(0);
        ld.setField(Calendar.DATE, daycount);
        ld.setField(Calendar.MONTH, (month + 1) - 1);
        ld.setField(Calendar.YEAR, years);
        return ld;
    }

    public JourneyTime addMinutes(long minutes) {
        // Changes this instance and returns it, so every holder of the object sees the shift;
        // negative minutes move the time back.
        setMillis(minutes * DateUtils.MINUTE_IN_MILLIS + getMillis());
        return this;
    }

    /**
     * Turns millis into fields with the same year-peeling and leap-day steps as fromDayCount, but
     * counting years from 1968; millis 0 comes out as 1970-01-01 00:00, day of week 5 (Thursday).
     */
    public final void computeFields() {
        if (fields == null) {
            fields = new int[8];
        }
        // Negative times are clamped by overwriting millis itself, so any time before 1970 reads
        // as 1970-01-01 00:00.
        if (millis < 0) {
            millis = 0;
        }
        // Minutes UTC
        int m = (int) (millis / DateUtils.MINUTE_IN_MILLIS);

        // Seit 1968 in Tagen
        int d = ((1052640 + m + 1440) / 1440);

        // Taken from the day number before years are peeled off, so it runs on continuously across
        // years.
        int dow = ((d % 7) + 1);

        boolean leapyear;
        int year = 0, apromodays = 366;
        while (d > apromodays) {
            ++year;
            d -= apromodays;
            if ((year % 4) == 0) {
                apromodays = 366;
            }
            else {
                apromodays = 365;
            }
        }
        if (((year % 4) == 0) && d >= 60) {
            d -= 1;
            leapyear = true;
        }
        else {
            leapyear = false;
        }

        int month = 11;
        while (month > 0) {
            if (MONTH_DAYS[month] >= d) {
                --month;
            }
            else {
                break;
            }

        }

        if (leapyear && d == 59) {
            ++d;
        }
        d -= MONTH_DAYS[month];
        year += 1968;

        // indices as given by fieldIndex
        fields[2] = year;
        // Kept zero-based, as java.util.Calendar's MONTH is.
        fields[1] = (month + 1) - 1;
        fields[0] = d;

        // Hour and minute come from the minute count, and second and millisecond from millis, so
        // every part is local whenever millis holds local time.
        fields[3] = (m % 1440) / 60;
        fields[4] = m % 60;
        fields[5] = (int) (millis % DateUtils.MINUTE_IN_MILLIS) / 1000;
        fields[6] = (int) (millis % DateUtils.SECOND_IN_MILLIS);
        fields[7] = dow;
        fieldsValid = true;
        fieldsSet = true;
    }

    @Override
    public boolean equals(Object o) {

        // Compares only the millisecond values, bringing millis up to date first, so instances
        // built from fields and from millis for the same time are equal.
        if (o instanceof JourneyTime) {
            JourneyTime other = (JourneyTime) o;
            return other.getMillis() == getMillis();
        }
        return false;

    }

    public int getField(int field) {

        int f = fieldIndex(field);

        // After setField the parts may be out of range, such as month 12 or day 32; going through
        // computeMillis and back rolls them into the next year or month before they are read.
        if (fieldsSet && !fieldsValid) {
            computeMillis();
            computeFields();
        }
        else if (!fieldsSet) {
            computeFields();
        }
        return this.fields[f];
    }

    /**
     * Inverse of fromDayCount: 1980-03-01 gives 59 days before March, plus one for the 1980 leap
     * day, plus 1 for the date, so 61.
     */
    public int getDayCount() {
        int day = getField(Calendar.DATE);
        int month = getField(Calendar.MONTH) + 1;
        int since = getField(Calendar.YEAR);

        // Every date before 1980 gives 0.
        if (since < 1980) {
            return 0;
        }

        since -= 1980;

        // (since + 3) / 4 counts the leap years before this one: 1 for 1981 to 1984, 2 for 1985.
        int days = (since * 365) + ((since + 3) / 4);
        days += MONTH_DAYS[month - 1];
        if (month > 2 && since % 4 == 0) {
            days += 1;
        }
        days += day;
        return days;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit millis into 32 bits, consistent with equals, which also compares
        // millis.
        long m = getMillis();
        return (int) (m >> 32) ^ (int) m;
    }

    /**
     * Zeit formatieren
     */
    public String formatTime(boolean seconds) {
        // Zero-pads each part to two digits, giving "HH:mm" or "HH:mm:ss".
        StringBuffer buffer = new StringBuffer();

        int hh = getField(Calendar.HOUR_OF_DAY);
        if (hh < 10) {
            buffer.append("0");
        }
        buffer.append(hh);
        buffer.append(":");

        int mm = getField(Calendar.MINUTE);
        if (mm < 10) {
            buffer.append("0");
        }
        buffer.append(mm);

        if (seconds) {
            buffer.append(":");

            int ss = getField(Calendar.SECOND);
            if (ss < 10) {
                buffer.append("0");
            }
            buffer.append(ss);

        }

        return buffer.toString();
    }

    /**
     * Datum formatieren
     */
    public String formatDate() {
        // Gives "yyyy-MM-dd" with the month shifted back to one-based; the year is not padded.
        StringBuffer buffer = new StringBuffer();

        buffer.append(getField(Calendar.YEAR));

        buffer.append("-");
        int month = getField(Calendar.MONTH);
        month++;
        if (month < 10) {
            buffer.append("0");
        }
        buffer.append(month);

        buffer.append("-");
        int day = getField(Calendar.DATE);
        if (day < 10) {
            buffer.append("0");
        }
        buffer.append(day);
        return buffer.toString();
    }

    public String formatDateTime() {
        // Combines the date with minute-precision time, for example "2013-07-23T01:37"; toString
        // returns this.
        return formatDate() + "T" + formatTimeShort();
    }

    public String formatDateTimeWith(boolean secondsPrecision) {
        return formatDate() + "T" + formatTime(secondsPrecision);
    }

    public String formatTimeShort() {
        return formatTime(false /* seconds */);
    }

    public Date toDate() {
        // Uses the zone-corrected value, so the Date holds the real instant rather than the local
        // wall-clock count.
        return new Date(getLocalMillis());
    }

    public long getMillis() {
        // After setField, millis is rebuilt from the fields on the first read.
        if (!millisValid) {
            computeMillis();
        }
        return this.millis;
    }

    public long getLocalMillis() {
        // Subtracts the offset valid at this time's own local date and hour, undoing the offset
        // that the no-argument and Date constructors add.
        return getMillis() - getTimeZoneOffset();
    }

    /**
     * Get Time as minutes
     *
     * @return Minutes since 1970
     */
    public int getMinutes() {
        // Minutes of the local-as-UTC count; the difference between two instances gives elapsed
        // minutes, which is how ConnectionComparator uses it.
        return (int) (getMillis() / DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Get time as value
     *
     * @return hh*100+mm
     */
    public int getHourMinuteValue() {
        int hhsum = 0;
        hhsum += getField(Calendar.HOUR_OF_DAY) * 100;
        hhsum += getField(Calendar.MINUTE);
        return hhsum;
    }

    /**
     * Get local timezone offset at this time
     *
     * @return Offset to UTC in milliseconds
     */
    public int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();

        int year = getField(Calendar.YEAR);
        int month = getField(Calendar.MONTH);
        int mday = getField(Calendar.DATE);
        int wday = getField(Calendar.DAY_OF_WEEK);
        int timemillis = getField(Calendar.HOUR_OF_DAY) * 3600000
                + getField(Calendar.MINUTE) * 60000;

        // Same lookup as in the no-argument constructor, but for this instance's own date and
        // time, so daylight saving applies per time.
        return tz.getOffset(1, year, month, mday, wday, timemillis);
    }

    public final void computeMillis() {

        // Reads the fields as given, without validating them; overflowing day, hour or minute
        // values simply add to the total.
        int d = fields[0];
        int month = fields[1];
        int year = fields[2];

        // Normalizes the month: field 13 becomes February of the next year, and field -1 becomes
        // December of the previous year.
        if (month >= 0) {
            month = (month % 12) + 1;
            year = year + (fields[1] / 12);
        }
        else {
            month = 12 - ((-1 - fields[1]) % 12);
            year = year - ((11 - fields[1]) / 12);
        }

        // Years before 1970 are raised to 1970.
        if (year < 1970) {
            year = 1970;
        }

        year -= 1968;

        // Counts days from 1968 with the same leap rule as getDayCount; 1970-01-01 00:00 gives
        // millis 0, so computeFields and computeMillis invert each other.
        int diff = (year * 365) + ((year + 3) / 4);

        diff += MONTH_DAYS[month - 1];
        if (month > 2 && year % 4 == 0) {
            diff += 1;
        }
        diff += d;
        diff *= 1440;
        // This constant and the one in computeFields must change together.
        diff -= 1052640;
        diff -= 1440;

        int currentDayMinutes = fields[3] * 60 +
                fields[4];
        // Multiplying by the long constant moves the sum to long before the millisecond value can
        // overflow int.
        long millis = ((diff + currentDayMinutes) * DateUtils.MINUTE_IN_MILLIS);
        millis += fields[5] * DateUtils.SECOND_IN_MILLIS;
        millis += fields[6];
        this.millis = millis;
        millisValid = true;
    }

    @Override
    public String toString() {
        return formatDateTime();
    }

    public JourneyTime setField(int field, int value) {
        // On the first call after setMillis, the fields are computed from millis first, so the
        // parts not being set keep their current values.
        int fieldIx = fieldIndex(field);
        if (!fieldsSet) {
            computeFields();
        }
        this.fields[fieldIx] = value;
        fieldsValid = false;
        fieldsSet = true;
        millisValid = false;
        return this;
    }

    public final int fieldIndex(int field) {
        // Any field not listed maps to slot 6, so it reads and writes the millisecond part.
        switch (field) {
            case Calendar.YEAR:
                return 2;
            case Calendar.MONTH:
                return 1;
            case Calendar.DATE:
                return 0;
            case Calendar.HOUR_OF_DAY:
                return 3;
            case Calendar.MINUTE:
                return 4;
            case Calendar.SECOND:
                return 5;
            case Calendar.MILLISECOND:
                return 6;
            case Calendar.DAY_OF_WEEK:
                return 7;
            default:
                return 6;
        }
    }

    public JourneyTime setMillis(long millis) {
        // Marks the fields stale; they are rebuilt from this value on the next getField.
        this.millis = millis;
        fieldsSet = false;
        fieldsValid = false;
        millisValid = true;
        return this;
    }

    /** The time of the given day count at hhmm. */
    public static JourneyTime of(int daycount, int hourmin) {
        return new JourneyTime(daycount, hourmin);
    }

    public int getDay() {
        return getDayCount();
    }

    /** hh*100+mm, as getHourMinuteValue. */
    public int getTime() {
        return getHourMinuteValue();
    }

    public long getTimestamp() {
        return getMillis();
    }

    public String toDateString() {
        return formatDate();
    }

    public String format(boolean seconds) {
        return formatDateTimeWith(seconds);
    }

    /** The day count, as getDayCount. */
    public int getDate() {
        return getDayCount();
    }

    public int getDayIndex() {
        return getDayCount();
    }

    /** java.util.Calendar's day of the week (1 Sunday to 7 Saturday). */
    public int getWeekday() {
        return getField(Calendar.DAY_OF_WEEK);
    }

    public String getIsoString() {
        return formatDate();
    }

    /** Sets a java.util.Calendar field. */
    public JourneyTime set(int field, int value) {
        return setField(field, value);
    }

    public long getTimeInMillis() {
        return getMillis();
    }
}
