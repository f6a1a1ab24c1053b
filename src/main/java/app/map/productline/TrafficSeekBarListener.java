/*
 * Forwards seek bar changes to the traffic settings control. Only progress changes call
 * updateSettings; touch start and stop just validate their argument.
 */
package app.map.productline;

import kotlin.jvm.internal.Intrinsics;
import android.widget.SeekBar;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TrafficSettingsControl control;

    public TrafficSeekBarListener(TrafficSettingsControl trafficSettingsControl) {
        this.control = trafficSettingsControl;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, whether it comes from the user or is set in code, triggers
        // updateSettings; fromUser is not checked.
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.control.updateSettings();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        // No settings update happens here; updates come from progress changes alone.
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
