/*
 * Draws a single vehicle section on the map for its route overlay. buildPolylines follows the
 * section's path set when it has entries, otherwise it joins the section's stops. buildItems puts
 * start and destination markers into the items field.
 */
package app.core.map.hint;

import android.content.Context;

import app.map.hint.RouteOverlay;
import app.map2.MapCallbacks;
import app.map2.MapPolyline;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.model2.Routable;
import app.model2.Vehicle;

import java.util.Vector;

/**
 * Shows one vehicle section on the map: its path (or a straight line through its stops) with
 * markers at start and end.
 */
public class HintOverlay extends RouteOverlay {

    public final Vehicle vehicle;

    public HintOverlay(Context context, Vehicle vehicle, MapCallbacks callback) {
        super(context, callback);
        this.vehicle = vehicle;
    }

    @Override
    public Vector<MapPolyline> buildPolylines() {
        Vector<MapPolyline> polylines = new Vector<>();
        // Without a vehicle the overlay draws nothing.
        if (vehicle == null)
            return polylines;
        // A missing path set, missing items or an empty list all fall back to the straight line.
        if (vehicle.getPathSet() != null && vehicle.getPathSet().getItems() != null && !vehicle.getPathSet().getItems().isEmpty()) {
            addSectionPolylines(vehicle, polylines);
        } else {
            addSectionLine(vehicle, polylines);
        }
        return polylines;
    }

    @Override
    public Vector<Routable> buildItems() {
        // The field is replaced on each call, so markers from an earlier build do not pile up.
        items = new Vector<>();
        if (vehicle != null) {
            items.add(new MarkerBuilder(vehicle.getDeparture().getLocation(), null, MarkerAnchor.START));
            items.add(new MarkerBuilder(vehicle.getArrival().getLocation(), null, MarkerAnchor.DESTINATION));
        }
        return new Vector<>();
    }
}
