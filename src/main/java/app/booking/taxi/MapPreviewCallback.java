/*
 * Input callback for the taxi screen that ignores visibility changes and always allows swiping.
 */
package app.booking.taxi;

import app.main.input.callback.InputCallback;

public final class MapPreviewCallback implements InputCallback {
    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
