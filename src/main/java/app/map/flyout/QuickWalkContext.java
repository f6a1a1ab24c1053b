package app.map.flyout;

import app.model2.Vehicle;

/** A quick walk flyout with the walk section it shows, as its walk list's listener gets them. */
public final class QuickWalkContext {
    public final QuickWalkFlyout flyout;
    public final Vehicle location;

    public QuickWalkContext(QuickWalkFlyout flyout, Vehicle location) {
        this.flyout = flyout;
        this.location = location;
    }
}
