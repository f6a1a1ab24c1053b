/*
 * Copies each animation frame's rectangle into the matrix view's display rectangle and asks the
 * view to redraw on the next animation frame.
 */
package app.route.overlay;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import de.talnolor.ui.planner.matrix.MatrixView;

/**
 * Helper class for the {@link MatrixView} animate methods.
 */
public class MatrixRectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final MatrixView matrixView;

	public MatrixRectUpdateListener(MatrixView matrixView) {
		this.matrixView = matrixView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value must be a RectF, as RectEvaluator returns. Its edges are copied one
		// by one because that evaluator reuses one rectangle for every frame.
		final RectF rect = (RectF) animation.getAnimatedValue();

		matrixView.displayRect.top = rect.top;
		matrixView.displayRect.left = rect.left;
		matrixView.displayRect.right = rect.right;
		matrixView.displayRect.bottom = rect.bottom;

		matrixView.postInvalidateOnAnimation();
	}
}
