/*
 * Immutable holder naming the connection and the one segment of it to focus on the map, with its
 * focus state and whether labels and animation apply.
 */
package app.map.action;

import kotlin.jvm.internal.Intrinsics;
import app.map.focus.FocusState;
import app.model2.Connection;
import app.model2.TripSegment;


public final class ConnectionFocus {
    public final Connection connection;
    public final TripSegment focusedSection;
    public final FocusState connectionMapData;
    public final boolean showLabels;
    public final boolean animated;

    public ConnectionFocus(Connection connection, TripSegment focusedSection, FocusState connectionMapData,
                           boolean showLabels, boolean animated) {
        // The three reference arguments are rejected when null, so readers of the public fields
        // can rely on them being set; the two flags have no constraint.
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(focusedSection, "focusedSection");
        Intrinsics.checkNotNullParameter(connectionMapData, "connectionMapData");
        this.connection = connection;
        this.focusedSection = focusedSection;
        this.connectionMapData = connectionMapData;
        this.showLabels = showLabels;
        this.animated = animated;
    }
}
