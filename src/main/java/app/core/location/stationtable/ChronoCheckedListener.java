package app.core.location.stationtable;

import android.widget.CompoundButton;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** Checking the "chronological" button of the station board options selects it and unchecks its partner. */
public final class ChronoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final StationTableOverviewOptions options;

    public ChronoCheckedListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && options.lineSelected != false) {
            options.lineSelected = false;
            options.refreshRadioButtons();
        }
    }
}
