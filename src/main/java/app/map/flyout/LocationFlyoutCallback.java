/*
 * Gives the click handler a reference back to its LocationFlyout as reachability host.
 */
package app.map.flyout;

public final class LocationFlyoutCallback implements MapFlyoutClickHandler.ReachabilityHost
{
    public final LocationFlyout flyout;

    public LocationFlyoutCallback(LocationFlyout flyout)
    {
        this.flyout = flyout;
    }
}
