package app.lib.push.handler;

/**
 * A route alert; shown like a connection alert.
 */
public class RouteAlertHandler extends DefaultAlertHandler {
}
