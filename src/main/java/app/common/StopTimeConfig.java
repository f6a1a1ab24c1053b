package app.common;

import android.content.Context;

/**
 * How a stop time view shows a time: icons, text styles, and where and whether the delay and a
 * cancellation are shown. Filled from the view's attributes.
 */
public class StopTimeConfig {
    public final Context context;
    public int cancelIcon;
    public int delayIcon;
    public boolean showDelay = true;
    public boolean showCancelation = true;
    public int delayTextStyle;
    public int timeTextStyle;
    public int iconMaxSize = -1;
    public boolean delayOnSameLine;

    public StopTimeConfig(Context context) {
        this.context = context;
    }
}
