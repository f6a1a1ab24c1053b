/*
 * UI-thread runnable that sets the nearby screen's permission message view and its refresh layout
 * to opposite visibilities: visible true shows the message and hides the list area, and false does
 * the reverse.
 */
package app.screens;

import app.core.util.ViewUtils;

public class ProgressVisibilityRunnable implements Runnable
{
    public final NearbyLocationsScreen screen;

    public final boolean visible;

    public ProgressVisibilityRunnable(NearbyLocationsScreen screen, boolean visible)
    {
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        NearbyLocationsScreen screen = this.screen;

        ViewUtils.setVisible(screen.permissionMessageView, visible);
        ViewUtils.setVisible(screen.refreshLayout, !visible);
    }
}
