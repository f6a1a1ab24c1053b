package app.core.location.stationtable;

import android.widget.CompoundButton;

import app.stationtable.OverviewOptionsProvider;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** Checking the "by line" button of the station board options selects it and unchecks its partner. */
public final class LineCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final StationTableOverviewOptions options;

    public LineCheckedListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && options.lineSelected != true) {
            options.lineSelected = true;
            options.refreshRadioButtons();
            // the options' callback keeps the choice in the station table's settings
            if (options.callback != null) {
                ((OverviewOptionsProvider) options.callback).prefs.set("grouped", true);
            }
        }
    }
}
