/*
 * Calls updateSettings on the traffic settings control on every check box toggle. The new checked
 * state is not passed on, because updateSettings takes no arguments.
 */
package app.map.productline;

import android.widget.CompoundButton;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final TrafficSettingsControl control;

    public TrafficCheckChangeListener(TrafficSettingsControl trafficSettingsControl) {
        this.control = trafficSettingsControl;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.control.updateSettings();
    }
}
