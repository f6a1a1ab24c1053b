package base.app.mapview.entries;

import app.map.flyout.FlyoutProvider;

/**
 * The flyout to show over the map and whether it opens expanded.
 */
public class FlyoutState {
    public final FlyoutProvider flyout;
    public final boolean expand;

    public FlyoutState(FlyoutProvider flyout, boolean expand) {
        this.flyout = flyout;
        this.expand = expand;
    }
}
