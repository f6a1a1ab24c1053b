package app.base.ui.arrow;

import de.talnolor.ui.view.ArrowView;

import java.lang.ref.WeakReference;

import app.location.core.BearingTracker;

/**
 * Turns an arrow view towards its reference point as the bearing changes; the view is held
 * weakly, so a tracker that outlives it does not keep it.
 */
public class ArrowViewListener implements BearingTracker.BearingListener {
    public final WeakReference<ArrowView> viewRef;

    public ArrowViewListener(ArrowView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onBearing(float bearing, float direction) {
        ArrowView view = viewRef.get();
        // The direction is unknown (NaN) until a position is known.
        if (view != null && !Float.isNaN(direction)) {
            view.setOrientation(direction);
        }
    }
}
