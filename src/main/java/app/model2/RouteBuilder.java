package app.model2;

/**
 * What a Route is built from.
 */
public class RouteBuilder {
}
