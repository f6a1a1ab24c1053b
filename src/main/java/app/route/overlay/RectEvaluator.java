/*
 * Interpolates linearly between two rectangles for a value animator, edge by edge.
 */
package app.route.overlay;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

import de.talnolor.ui.planner.matrix.MatrixView;

/**
 * Helper class for the {@link MatrixView} animate methods.
 */
public class RectEvaluator implements TypeEvaluator {
    /**
     * This same rectangle is returned from every call, so callers must copy its values before the
     * next evaluate.
     */
    public RectF tempRect;

    public RectEvaluator(MatrixView matrixView) {
        tempRect = new RectF();
    }

    /**
     * Both values must be RectF, or the casts below fail.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        final RectF startRect = (RectF) startValue;
        final RectF endRect = (RectF) endValue;

        // Each edge is start + (end - start) * fraction. For example, a left edge going from 0 to
        // 100 at fraction 0.25 gives 25.
        final float left = (endRect.left - startRect.left) * fraction + startRect.left;
        final float top = (endRect.top - startRect.top) * fraction + startRect.top;
        final float right = (endRect.right - startRect.right) * fraction + startRect.right;
        final float bottom = (endRect.bottom - startRect.bottom) * fraction + startRect.bottom;
        
        tempRect.set(left, top, right, bottom);
        return tempRect;
    }
}
