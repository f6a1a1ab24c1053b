package app.map.productline;

import android.view.View;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Looks up the traffic settings text view on demand.
 */
public final class TrafficTextViewLookup extends w.t.c.k implements w.t.b.a {
    public final TrafficSettingsControl control;

    public TrafficTextViewLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object d() {
        View findViewById = this.control.findViewById(R.id.text_mobilitymap_traffic_settings);
        w.t.c.j.d(findViewById, "findViewById(R.id.text_m…litymap_traffic_settings)");
        // Throws ClassCastException if this id is bound to a view that is not a TextView.
        return (TextView) findViewById;
    }
}
