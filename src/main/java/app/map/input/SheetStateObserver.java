/*
 * Makes the map screen's sheet non-collapsible when the observed sheet state is null and the
 * fragment's ignoreCameraMove flag is set. Any other state or flag value leaves the sheet
 * unchanged.
 */
package app.map.input;

import androidx.lifecycle.Observer;
import app.sheet.state.MapSheetState;

public final class SheetStateObserver implements Observer {
    public final ExpandingMapFragment screen;

    public SheetStateObserver(ExpandingMapFragment expandingMapFragment) {
        this.screen = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.screen;
        MapSheetState mapSheetState = (MapSheetState) obj;
        if (mapSheetState == null && expandingMapFragment.ignoreCameraMove) {
            expandingMapFragment.getSheet().setCollapsible(false);
        }
    }
}
