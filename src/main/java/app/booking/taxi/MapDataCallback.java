package app.booking.taxi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.model2.Connection;
import app.model2.TripSegment;
import app.search.support.ConnectionPart;
import app.map.focus.FocusState;
import app.map.hint.AbstractMapOverlay;
import app.core.mapping.hint.MapDataOverlay;
import de.talnolor.map.viewmodel.MapViewModel;


/**
 * One-argument callback that receives a FocusState. Once overlay data exists, it zooms the map to
 * the selected connection or segment.
 */
public final class MapDataCallback extends Lambda implements Function1 {
    public final TaxiBookingFragment mapFragment;
    public final Connection mapType;
    public final ConnectionPart mapSelection;

    public MapDataCallback(TaxiBookingFragment mapFragment, Connection mapType, ConnectionPart mapSelection) {
        super(1);
        this.mapFragment = mapFragment;
        this.mapType = mapType;
        this.mapSelection = mapSelection;
    }

    @Override
    public Object invoke(Object o) {
        FocusState futureMapData = (FocusState) o;
        Intrinsics.checkNotNullParameter(futureMapData, "futureMapData");
        AbstractMapOverlay focusData = futureMapData.focusData;
        // Only MapDataOverlay focus data can give bounds. Any other focus data is ignored.
        MapDataOverlay mapData = focusData instanceof MapDataOverlay ? (MapDataOverlay) focusData : null;
        if (mapData != null) {
            MapViewModel model = mapFragment.mapViewModel;
            // Without a map view model nothing is zoomed.
            if (model != null) {
                if (mapSelection instanceof Connection) {
                    // For a whole connection, the zoom uses the bounds of its first section, index
                    // 0.
                    model.zoomToOverlay(mapData, true, mapData.boundsOf(mapType.getSection(0)));
                } else if (mapSelection instanceof TripSegment) {
                    TripSegment segment = (TripSegment) mapSelection;
                    model.zoomToSection(segment, true, mapData.boundsOf(segment));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
