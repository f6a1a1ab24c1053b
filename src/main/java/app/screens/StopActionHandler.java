package app.screens;

import android.view.View;

import app.model2.Stop2;
import app.ui.connection.JourneyDetailsAdapter;

/** What a tap on a stop of a journey's stop list does. */
public class StopActionHandler implements JourneyDetailsAdapter.StopClickListener {
    public final StopClickHandler stopClickHandler;

    public interface StopClickHandler {
        void onStopClicked(Stop2 stop, View view);
    }

    public StopActionHandler(StopClickHandler stopClickHandler) {
        this.stopClickHandler = stopClickHandler;
    }
}
