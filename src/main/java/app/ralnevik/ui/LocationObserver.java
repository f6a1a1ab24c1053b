package app.ralnevik.ui;

import androidx.lifecycle.Observer;


/**
 * LocationObserver observes changes of the item location.
 * On change, the preview handle is invalidated and recreated with the new position.
 * Also, it allows the user to see the changed icon position on the map.
 */
public final class LocationObserver implements Observer {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context of the map fragment
     */
    public LocationObserver(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * This calls the {@link MapItemEditFragment#refreshMapPreview()} operation automatically.
     *
     * @param value the location object value
     */
    @Override
    public void onChanged(Object value) {
        // The value is ignored and the preview is rebuilt from the model item. refreshMapPreview
        // returns early while the item has no location.
        screen.refreshMapPreview();
    }
}
