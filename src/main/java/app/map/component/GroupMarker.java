/*
 * Marker that stands for a stack of MarkerBuilder items, drawn as one icon. primaryItem supplies
 * the position, title and base z-index at construction. refreshIcon takes the highest-priority
 * entry of markers to supply the anchor and icon. setSelected redraws the marker and lifts its
 * z-index, and removeItem drops an item, promotes a new primary and refreshes the icon.
 */
package app.map.component;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.haconmap.component.HaconMapComponent;

import app.map2.MapProductMarker;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.map.component2.SignetDrawer;
import app.core.util.AccessibilityUtils;

import java.util.List;

public class GroupMarker extends MapMarkerBase {

    public List<MarkerBuilder> markers;
    /**
     * Primary marker of the marker stack.
     */
    public MarkerBuilder primaryItem;

    public GroupMarker(Context context, MarkerBuilder markerBuilder, Bitmap icon, HaconMapComponent mapComponent) {
        super(context, icon, mapComponent, markerBuilder.location.getPoint(), markerBuilder.location.getName(), markerBuilder.anchor != MarkerAnchor.STOPOVER);

        primaryItem = markerBuilder;
        setZIndex(markerBuilder.zIndex);
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        this.selected = selected;
        if (selected) {
            refreshIcon(context);
            // Raises z by 487 from primaryItem's own z-index. Deselecting restores primaryItem's own
            // z-index rather than subtracting.
            this.setZIndex(primaryItem.zIndex + 487);
        } else {
            refreshIcon(context);
            this.setZIndex(primaryItem.zIndex);
        }
    }

    @Override
    public MapProductMarker getProfile() {
        return null;
    }

    @Override
    public MarkerBuilder getBuilder() {
        return primaryItem;
    }

    @Override
    public SignetDrawer getSignetDrawer() {
        return null;
    }

    @Override
    public void setFlags(int count, Context context) {

    }

    public synchronized void removeItem(Context context, MarkerBuilder item) {
        if (markers != null) {
            markers.remove(item);
            if (item == primaryItem && !markers.isEmpty()) {
                // When the primary item is removed, the first remaining list item replaces it and
                // is also taken out of the list.
                primaryItem = markers.remove(0);
            }
        }

        // stackCount starts at 1 in MapMarkerBase, so the icon is refreshed unless it has been set
        // to zero or less.
        if (stackCount > 0) {
            refreshIcon(context);
        }
    }

    public final void refreshIcon(Context context) {
        MarkerBuilder primaryItem = this.primaryItem;
        if (markers != null) {
            for (MarkerBuilder mItem : markers) {
                // With >=, list items win ties over primaryItem and later items win over earlier
                // ones. For example, a primary with priority 3 and list priorities 3, 5, 5 picks
                // the last 5. The choice is local, and the primaryItem field is left unchanged.
                if (mItem.priority >= primaryItem.priority) {
                    primaryItem = mItem;
                }
            }
        }

        // Anchor fractions are read again from the chosen item's resources on every refresh.
        setAnchor(primaryItem.anchor.readFraction(context, primaryItem.anchor.anchorXRes), primaryItem.anchor.readFraction(context, primaryItem.anchor.anchorYRes));

        if (this.selected) {
            // Selected markers get a freshly generated bitmap instead of the item's stored one.
            this.setIcon(FcmExecutors.createMarkerBitmap(context, primaryItem));
        } else {
            if (primaryItem.bitmap != null) {
                this.setIcon(primaryItem.bitmap);
            } else {
                // As when the marker was added: the icon from the drawable resource iconMode, or none.
                int iconMode = primaryItem.iconMode;
                this.setIcon(iconMode != 0 ? AccessibilityUtils.toBitmap(context.getDrawable(iconMode)) : null);
            }
        }
    }
}
