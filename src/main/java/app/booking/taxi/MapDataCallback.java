package app.booking.taxi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.model2.Connection;
import app.model2.TripSegment;
import app.search.support.ConnectionPart;
import base.app.mapview.handle.MapDataHandle;
import app.map.hint.AbstractMapOverlay;
import de.talnolor.map.viewmodel.MapViewModel;


/**
 * One-argument callback that receives the map handle of the connection. Once overlay data exists, it zooms the map to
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
        MapDataHandle futureMapData = (MapDataHandle) o;
        Intrinsics.checkNotNullParameter(futureMapData, "futureMapData");
        AbstractMapOverlay mapData = futureMapData.mapData;
        if (mapData != null) {
            MapViewModel model = mapFragment.mapViewModel;
            // Without a map view model nothing is zoomed.
            if (model != null) {
                if (mapSelection instanceof Connection) {
                    // For a whole connection, the zoom uses the bounds of the whole connection.
                    model.zoom(mapData, true, null);
                } else if (mapSelection instanceof TripSegment) {
                    TripSegment segment = (TripSegment) mapSelection;
                    model.zoom(segment, true, null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
