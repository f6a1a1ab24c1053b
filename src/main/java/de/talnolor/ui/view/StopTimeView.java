package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.StopTimeConfig;
import app.main.util.RealtimeFormatter;
import app.model2.Stop2;
import app.ui.util.AppUiKt;

import de.talnolor.common.R;

/**
 * The departure or arrival time at a stop, with its delay beside or under it and struck through
 * when that call is cancelled; what is shown follows the view's attributes.
 */
public class StopTimeView extends AppCompatTextView {
    public final StopTimeConfig config;

    public StopTimeView(Context context) {
        this(context, null);
    }

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StopTimeView);
        try {
            config = AppUiKt.readStopTimeConfig(context, attributes);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Shows the stop's departure time (or arrival time) and its delay.
     */
    public void setStop(Stop2 stop, boolean departure) {
        int time = departure ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
        int delay = departure ? stop.getDepartureDelay() : stop.getArrivalDelay();
        boolean cancelled = departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled();
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (time >= 0) {
            text.append(String.format(java.util.Locale.ROOT, "%02d:%02d", (time / 100) % 24, time % 100));
            if (config.timeTextStyle != 0) {
                text.setSpan(new TextAppearanceSpan(getContext(), config.timeTextStyle), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (config.showDelay && delay >= 0 && time >= 0 && !cancelled) {
            text.append(config.delayOnSameLine ? " " : "\n");
            int start = text.length();
            text.append(new RealtimeFormatter(getContext()).getDelayText(time, delay, false));
            if (config.delayTextStyle != 0) {
                text.setSpan(new TextAppearanceSpan(getContext(), config.delayTextStyle), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        boolean struck = cancelled && config.showCancelation;
        setPaintFlags(struck ? getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Where the delay goes: decided by the time format (AUTO), beside the time, or under it.
     */
    public enum DelayPosition {
        AUTO(0),
        SAME_LINE(1),
        NEW_LINE(2);

        public final int id;

        DelayPosition(int id) {
            this.id = id;
        }
    }
}
