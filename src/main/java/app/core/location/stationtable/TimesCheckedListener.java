package app.core.location.stationtable;

import android.widget.CompoundButton;

import app.stationtable.OverviewOptionsProvider;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** Checking the "times" button of the station board options selects it and unchecks its partner. */
public final class TimesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final StationTableOverviewOptions options;

    public TimesCheckedListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && options.countdownSelected != false) {
            options.countdownSelected = false;
            options.refreshRadioButtons();
            // the options' callback keeps the choice in the station table's settings
            if (options.callback != null) {
                ((OverviewOptionsProvider) options.callback).prefs.set("countdown", false);
            }
        }
    }
}
