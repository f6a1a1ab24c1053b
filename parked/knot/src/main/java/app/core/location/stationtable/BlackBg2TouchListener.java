package app.core.location.stationtable;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** A touch on the second dark background (below the options) closes the station board options. */
public final class BlackBg2TouchListener implements View.OnTouchListener {
    public final StationTableOverviewOptions options;

    public BlackBg2TouchListener(StationTableOverviewOptions options) {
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
