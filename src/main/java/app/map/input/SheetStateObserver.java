package app.map.input;

import app.sheet.state.MapSheetState;

public final class SheetStateObserver implements s.p.g0 {
    public final ExpandingMapFragment screen;

    public SheetStateObserver(ExpandingMapFragment expandingMapFragment) {
        this.screen = expandingMapFragment;
    }

    @Override
    public final void a(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.screen;
        MapSheetState mapSheetState = (MapSheetState) obj;
        // The sheet is made non-collapsible only when the state is cleared while ignoreCameraMove
        // is set. Any other state leaves the sheet unchanged.
        if (mapSheetState == null && expandingMapFragment.ignoreCameraMove) {
            expandingMapFragment.getSheet().setCollapsible(false);
        }
    }
}
