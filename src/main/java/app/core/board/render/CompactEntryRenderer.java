/*
 * Builds a one-line station table entry from a group of legs. render joins the time that time
 * gives for each leg, then adds the first leg's name and direction, so the list must not be empty.
 * time reads the origin stop's HHMM value and either formats it as a clock time or, when counting
 * down, turns it into minutes from now through JourneyTime and a string resource.
 */
package app.core.board.render;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.Stop2;
import de.talnolor.common.R;

/**
 * An entry on one line: the times of its legs, then the line and its direction.
 */
public class CompactEntryRenderer implements EntryRenderer {
    public final Context context;

    public CompactEntryRenderer(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence render(List<Leg> legs, boolean countdown) {
        StringBuilder text = new StringBuilder();
        for (Leg leg : legs) {
            String time = time(leg, countdown);
            if (!time.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(time);
            }
        }
        Leg leg = legs.get(0);
        text.append(text.length() > 0 ? "  " : "").append(leg.getName());
        if (leg.getDirection() != null) {
            text.append("  ").append(leg.getDirection());
        }
        return text;
    }

    /** HH:mm of the leg at the board's stop, or the minutes from now until then (with its delay). */
    public String time(Leg leg, boolean countdown) {
        Stop2 stop = leg.getOrigin();
        // An unknown time is negative, so the larger of departure and arrival is whichever one is
        // known. When both are unknown the leg gets no time.
        int time = stop != null ? Math.max(stop.getDepartureHourMinute(), stop.getArrivalHourMinute()) : -1;
        if (time < 0) {
            return "";
        }
        if (!countdown || leg.getDate() == null) {
            // Hours past midnight wrap, so 2530 shows as "01:30".
            return String.format(Locale.ROOT, "%02d:%02d", time / 100 % 24, time % 100);
        }
        // Negative delays are clamped to zero, so an early report never shortens the countdown.
        int delay = Math.max(0, Math.max(stop.getDepartureDelay(), stop.getArrivalDelay()));
        int minutes = JourneyTime.fromHourMinute(leg.getDate().getDayCount(), time).getMinutes() + delay - new JourneyTime().getMinutes();
        return context.getString(R.string.haf_stationtable_countdown, minutes);
    }
}
