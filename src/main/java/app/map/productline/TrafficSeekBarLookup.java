package app.map.productline;

import android.view.View;
import android.widget.SeekBar;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Looks up the traffic settings seek bar on demand.
 */
public final class TrafficSeekBarLookup extends w.t.c.k implements w.t.b.a {
    public final TrafficSettingsControl control;

    public TrafficSeekBarLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object d() {
        View findViewById = this.control.findViewById(R.id.seek_mobilitymap_traffic_settings);
        w.t.c.j.d(findViewById, "findViewById(R.id.seek_m…litymap_traffic_settings)");
        // Throws ClassCastException if this id is bound to a view that is not a SeekBar.
        return (SeekBar) findViewById;
    }
}
