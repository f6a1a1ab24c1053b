/*
 * Holds a route path and the locations along it.
 */
package app.model2;

import de.talnolor.data.Location;

import java.util.Vector;

public class Route {
    public RoutePath path;

    public Vector<Location> locations;

    public Route(RouteBuilder builder) {

    }
}
