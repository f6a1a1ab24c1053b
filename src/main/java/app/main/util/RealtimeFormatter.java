package app.main.util;

import android.content.Context;
import android.graphics.Color;

import de.talnolor.app.MainConfig;
import de.talnolor.messaging.FcmExecutors;

/**
 * Real-time texts and colours for a planned time (hhmm) and its delay in minutes (negative when
 * unknown): the real time itself or the delay, as the delayed-time format asks; green while a
 * delay stays under five minutes, red from five on.
 */
public class RealtimeFormatter {
    public static final int PUNCTUAL_LIMIT_MINUTES = 5;
    public static final int COLOR_NO_REALTIME = Color.DKGRAY;
    public static final int COLOR_PUNCTUAL = 0xFF2E7D32;
    public static final int COLOR_DELAYED = 0xFFC62828;

    public final Context context;

    public RealtimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * "12:40" (the real time) for SCHEDULED_REAL, otherwise the delay as "+3" ("+3 min" with
     * withUnit); "" when the time or the delay is unknown.
     */
    public String getDelayText(int planned, int delay, boolean withUnit) {
        if (planned < 0 || delay < 0) {
            return "";
        }
        MainConfig config = MainConfig.instance;
        if (config != null && config.getDelayedTimeFormat() == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
            int minutes = (FcmExecutors.hciTimeToMinutes(planned) + delay) % (24 * 60);
            return String.format(java.util.Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
        }
        return "+" + delay + (withUnit ? " min" : "");
    }

    /**
     * The colour for a delay of the given minutes (the sign does not matter); gray without
     * real-time data (state 0 or an unknown difference).
     */
    public int getDelayColor(int realtimeState, int delayMinutes, String scope) {
        if (realtimeState == 0 || delayMinutes == Integer.MIN_VALUE) {
            return COLOR_NO_REALTIME;
        }
        return Math.abs(delayMinutes) < PUNCTUAL_LIMIT_MINUTES ? COLOR_PUNCTUAL : COLOR_DELAYED;
    }
}
