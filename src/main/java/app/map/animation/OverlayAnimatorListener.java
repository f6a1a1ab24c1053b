package app.map.animation;

import android.animation.ValueAnimator;

import app.map.hint.AbstractMapOverlay;

/**
 * Applies each animated value as the overlay's scale (its line width) and redraws the overlay.
 */
public class OverlayAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final AbstractMapOverlay overlay;
    public final long duration;

    public OverlayAnimatorListener(AbstractMapOverlay overlay, long duration) {
        this.overlay = overlay;
        this.duration = duration;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        overlay.scale = (Float) animation.getAnimatedValue();
        overlay.applyUpdate();
    }
}
