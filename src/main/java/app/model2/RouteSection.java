package app.model2;

/**
 * One part of the route of an individual transport section, shown as one navigation line.
 */
public class RouteSection {
}
