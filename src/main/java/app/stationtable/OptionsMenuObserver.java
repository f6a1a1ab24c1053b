/*
 * Rebuilds the host activity's options menu on every board mode change, whatever the new mode is,
 * so menu items can follow it.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;

public final class OptionsMenuObserver implements Observer {
    public final LocationScreen screen;

    public OptionsMenuObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        PermissionRequester it = (PermissionRequester) object;
        screen.getActivity().invalidateOptionsMenu();
    }
}
