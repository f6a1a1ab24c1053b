package app.core.location.stationtable;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** A touch on the dark background around the options (or below them, BlackBg2TouchListener) closes the station board options. */
public class BlackBgTouchListener implements View.OnTouchListener {
    public final StationTableOverviewOptions options;

    public BlackBgTouchListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            options.setVisibility(View.GONE);
        }
        return true;
    }
}
