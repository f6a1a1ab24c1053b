package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.LineStyleHelper;
import app.model2.MessageSource;
import app.model2.Notice;
import app.model2.Stop2;
import app.ui.connection.LocationInfoText;
import app.ui.connection.LocationItem;
import app.ui.connection.StopListItem;
import app.ui.util.AppUiKt;
import de.talnolor.ui.view.perl.PerlView;

/**
 * One stop of a trip or journey: its perl (the line through the stop), then its arrival and
 * departure times with their realtime delays and its name ("12:05 +2 Hauptbahnhof"), and the notes
 * of the stop below.
 */
public class StopLineView extends LinearLayout {
    public final PerlView perlView;
    public final TextView stopText;
    public final TextView infoText;
    public final View dividerBottom;
    /** A button beside the stop (none here). */
    public View actionView;
    /** Whether the stop offers push alerts of its journey. */
    public boolean pushEnabled;
    public StopListItem item;

    public StopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        perlView = new PerlView(context, null);
        stopText = new TextView(context);
        row.addView(perlView, new LayoutParams(context.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_min_conn_line_height) / 2, LayoutParams.MATCH_PARENT));
        row.addView(stopText);
        infoText = new TextView(context);
        dividerBottom = new View(context);
        dividerBottom.setBackgroundResource(de.talnolor.common.R.color.haf_divider_collapsed);
        addView(row);
        addView(infoText);
        addView(dividerBottom, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setShowBottomDivider(boolean show) {
        dividerBottom.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A stop of a connection's section: arrival shows the time it is reached, departure the time
     * it is left (both for a stop passed on the way).
     */
    public void setStop(Stop2 stop, LineStyleHelper style, boolean arrival, boolean departure, boolean stopover, Object extra,
                        boolean cancelled, boolean vehicle, LocationItem leftCommand, Object rightCommand, LocationInfoText bottomText) {
        setStop(new StopListItem(getContext(), stop, style, arrival, departure, stopover, cancelled, vehicle, leftCommand, rightCommand, bottomText, extra));
    }

    public void setStop(StopListItem item) {
        this.item = item;
        Stop2 stop = item.stop;
        StringBuilder times = new StringBuilder();
        if (item.arrival || item.stopover) {
            appendTime(times, stop.getArrivalHourMinute(), stop.getArrivalDelay(), stop.isArrivalCancelled());
        }
        // a stop passed on the way shows its departure only when it differs from its arrival
        boolean arrivalShown = times.length() > 0;
        if ((item.departure || item.stopover) && !(arrivalShown && stop.getDepartureHourMinute() == stop.getArrivalHourMinute()
                && stop.getDepartureDelay() == stop.getArrivalDelay())) {
            appendTime(times, stop.getDepartureHourMinute(), stop.getDepartureDelay(), stop.isDepartureCancelled());
        }
        stopText.setText(times.append(stop.getLocation() != null ? stop.getLocation().getName() : "").toString());
        stopText.setEnabled(!item.cancelled);
        CharSequence info = item.bottomText != null ? item.bottomText.summaryText.toString().trim() : null;
        infoText.setText(info);
        infoText.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
        if (item.style != null) {
            perlView.setColor(item.style.getLineColor());
            perlView.setLineStyle(item.style.getLineStyle());
        }
        perlView.setMarkerStyle(item.stopover ? PerlView.MarkerStyle.SMALL : PerlView.MarkerStyle.BIG);
    }

    /** "12:05 +2 " (the delay in minutes after the time, or that it is cancelled); nothing without a time. */
    public void appendTime(StringBuilder times, int hourMinute, int delay, boolean cancelled) {
        if (hourMinute < 0) {
            return;
        }
        times.append(AppUiKt.formatStopTime(getContext(), hourMinute, false));
        if (cancelled) {
            times.append(" ").append(getContext().getString(de.talnolor.common.R.string.haf_ov_rt_cancelled));
        } else if (delay > 0) {
            times.append(" +").append(delay);
        }
        times.append(" ");
    }

    /** Marks the line where a message of the sources covers the stop at this index of its route. */
    public void setPerlViewMessageColors(int index, MessageSource... sources) {
        setPerlViewMessageColors(index, index, sources);
    }

    /** The same for a stop that ends (upper) one route index and starts (lower) another. */
    public void setPerlViewMessageColors(int upperIndex, int lowerIndex, MessageSource... sources) {
        PerlView.TroubleSection trouble = PerlView.TroubleSection.NONE;
        for (MessageSource source : sources) {
            for (int i = 0; source != null && i < source.getMessageCount(); i++) {
                Notice notice = source.getMessage(i);
                if (notice.getFirstStopIndex() <= lowerIndex && notice.getLastStopIndex() >= upperIndex) {
                    trouble = PerlView.TroubleSection.ONLY_STOP;
                }
            }
        }
        perlView.setTroubleSection(trouble);
    }
}
