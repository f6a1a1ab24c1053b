package app.map.productline;

import android.view.View;
import android.widget.CheckBox;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Looks up the traffic settings checkbox on demand.
 */
public final class TrafficCheckBoxLookup extends w.t.c.k implements w.t.b.a {
    public final TrafficSettingsControl control;

    public TrafficCheckBoxLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object d() {
        View findViewById = this.control.findViewById(R.id.check_mobilitymap_traffic_settings);
        w.t.c.j.d(findViewById, "findViewById(R.id.check_…litymap_traffic_settings)");
        // Throws ClassCastException if the layout uses another view type for this id.
        return (CheckBox) findViewById;
    }
}
