package app.map.productline;

import android.widget.SeekBar;

import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Updates the traffic settings as the seek bar moves.
 */
public final class TrafficSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TrafficSettingsControl control;

    public TrafficSeekBarListener(TrafficSettingsControl trafficSettingsControl) {
        this.control = trafficSettingsControl;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        w.t.c.j.e(seekBar, "seekBar");
        this.control.updateSettings();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        w.t.c.j.e(seekBar, "seekBar");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        w.t.c.j.e(seekBar, "seekBar");
    }
}
