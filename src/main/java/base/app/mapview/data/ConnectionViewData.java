/*
 * Carries what the map needs for one connection view: the connection, the section in focus, the
 * handle of its map data, and flags for showing details and animating. All fields are final and
 * set only by the constructor.
 */
package base.app.mapview.data;

import app.core.data.ConnectionSection;
import app.model2.Connection;
import base.app.mapview.handle.MapDataHandle;

/**
 * A connection shown on the map with one section in focus.
 */
public class ConnectionViewData {
    public final Connection connection;
    public final ConnectionSection focusedSection;
    public final MapDataHandle connectionMapData;
    public final boolean showDetails;
    public final boolean animate;

    public ConnectionViewData(Connection connection, ConnectionSection focusedSection, MapDataHandle connectionMapData,
                              boolean showDetails, boolean animate) {
        this.connection = connection;
        this.focusedSection = focusedSection;
        this.connectionMapData = connectionMapData;
        this.showDetails = showDetails;
        this.animate = animate;
    }
}
