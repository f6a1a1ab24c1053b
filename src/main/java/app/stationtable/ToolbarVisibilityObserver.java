/*
 * Shows or hides the screen's isTapPending toolbar item from a Boolean, and hides it when the
 * value is null.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;

import java.util.Objects;

public final class ToolbarVisibilityObserver implements Observer {
    public final LocationScreen screen;

    public ToolbarVisibilityObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        Boolean it = (Boolean) object;
        Objects.requireNonNull(screen);
        screen.isTapPending.setVisible(it != null ? it.booleanValue() : false);
    }

}
