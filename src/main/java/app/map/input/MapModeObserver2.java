/*
 * Switches the map's touch handler from an observed boolean: true moves it to state 2 and hides
 * it, false moves it to state 1, resets its content and shows it.
 */
package app.map.input;

import androidx.lifecycle.Observer;

public final class MapModeObserver2 implements Observer {
    public final ExpandingMapFragment fragment;

    public MapModeObserver2(ExpandingMapFragment expandingMapFragment) {
        fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean value = (boolean) obj;

        // Nothing happens while mapInput is null or the handler is already in the target state, so
        // repeated values do not hide or show again.
        if (value && fragment.mapInput != null && fragment.mapInput.touchHandler.state != 2) {
            fragment.mapInput.touchHandler.setState(2);
            fragment.mapInput.touchHandler.hide(true);
        }

        else if (!value && fragment.mapInput != null && fragment.mapInput.touchHandler.state != 1) {
            fragment.mapInput.touchHandler.setState(1);
            fragment.mapInput.touchHandler.content.reset();
            fragment.mapInput.touchHandler.show(true);
        }
    }
}
