package app.map.flyout;

import android.view.View;

import de.talnolor.common.R;

import app.map.overlay3.ReachabilityLayer;
import app.core.util.ViewUtils;

public final class ReachabilityStateListener implements ReachabilityLayer.ReachabilityCallback {
    public final LocationFlyout flyout;

    @Override
    public final void onResult(boolean z) {
        LocationFlyout locationFlyout = this.flyout;
        View findViewById = locationFlyout.footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability);
        // On success only the legend's loading state ends.
        if (z) {
            locationFlyout.reachabilityLegend.setLoading(false);
            return;
        }
        // On failure reachability is switched off: the legend is hidden, the flyout views shown
        // again without it and the button deselected. footerView and reachabilityLegend must exist.
        locationFlyout.reachabilityActive = false;
        ViewUtils.setVisible(locationFlyout.reachabilityLegend, false);
        locationFlyout.attach();
        findViewById.setSelected(false);
    }

    public ReachabilityStateListener(LocationFlyout locationFlyout) {
        this.flyout = locationFlyout;
    }
}
