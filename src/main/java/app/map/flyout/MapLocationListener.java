/*
 * Feeds each location fix into a QuickSelectionHeader's adapter as the current position and
 * redraws the list.
 */
package app.map.flyout;

import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;

public final class MapLocationListener implements BaseLocationProvider.LocationConsumer {
    public final QuickSelectionHeader owner;

    public MapLocationListener(QuickSelectionHeader quickSelectionHeader) {

        this.owner = quickSelectionHeader;
    }

    @Override
    public final void accept(LocationFix locationFix) {
        // A null fix clears the position, so rows are redrawn without one.
        this.owner.adapter.currentPosition = locationFix != null ? locationFix.getGeoPoint() : null;
        this.owner.adapter.notifyDataSetChanged();
    }
}
