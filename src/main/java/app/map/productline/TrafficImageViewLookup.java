package app.map.productline;

import android.view.View;
import android.widget.ImageView;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Looks up the traffic settings image view on demand.
 */
public final class TrafficImageViewLookup extends w.t.c.k implements w.t.b.a {
    public final TrafficSettingsControl control;

    public TrafficImageViewLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object d() {
        View findViewById = this.control.findViewById(R.id.image_mobilitymap_traffic_settings);
        w.t.c.j.d(findViewById, "findViewById(R.id.image_…litymap_traffic_settings)");
        // Throws ClassCastException if this id is bound to a view that is not an ImageView.
        return (ImageView) findViewById;
    }
}
