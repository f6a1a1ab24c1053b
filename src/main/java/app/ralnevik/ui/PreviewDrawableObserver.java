package app.ralnevik.ui;

import androidx.lifecycle.Observer;


/**
 * PreviewDrawableObserver observes changes of the icon drawable.
 * On change, the preview handle is invalidated and recreated with the new drawable.
 */
public final class PreviewDrawableObserver implements Observer {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context of the map fragment
     */
    public PreviewDrawableObserver(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * This calls the {@link MapItemEditFragment#refreshMapPreview()} operation automatically.
     *
     * @param value the drawable object value
     */
    @Override
    public void onChanged(Object value) {
        // The new drawable value is ignored. refreshMapPreview rebuilds the preview from the
        // model's current item instead.
        screen.refreshMapPreview();
    }
}
