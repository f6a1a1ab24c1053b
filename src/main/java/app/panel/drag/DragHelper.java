package app.panel.drag;

import androidx.core.math.MathUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;


/**
 * Implementation of standard vertical drag behaviour
 * for custom slidable view implementations.
 */

public class DragHelper {

	public final int touchSlop;
	public final DragCallback callback;
	public final Interpolator interpolator;
	
	public DragHelper(Context context, DragCallback callback, Interpolator interpolator) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		
		// Scaled to screen density; vertical movement up to this many pixels never starts a drag.
		this.touchSlop = configuration.getScaledTouchSlop();
		this.callback = callback;
		// With no interpolator given, settling uses the quintic ease-out below.
		this.interpolator = interpolator != null ? interpolator : new QuinticOutInterpolator();
	}

	/**
	 * enabled state of this drag handler
	 */
	public boolean enabled = true;

	/**
	 * animator that settles the drag offset after a release
	 */
	public ValueAnimator animator;

	/**
	 * current drag offset, 0-1
	 */
	public float dragOffset = 0;

	/**
	 * -1 means no gesture is tracked, and every later event is ignored until the next ACTION_DOWN
	 * hits the target.
	 */
	public int activePointerId = -1;
	public PointF initialTouch = new PointF();
	public PointF lastTouch = new PointF();
	/**
	 * Running total of pixels consumed through consumeScroll, with the sign written to
	 * consumed[1].
	 */
	public int accumulatedDelta;
	public VelocityTracker velocityTracker = null;

	public boolean dragging = false;
	public long lastEventTime;
	public int minFlingDistance;

	/**
	 * process touch event that should result in a layout drag
	 *
	 * @param event MotionEvent to process
	 * @return true if the touch event was consumed
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				if (callback.onDragStart(event.getRawX(), event.getRawY())) {
					// The pointer is within the drag target - may not have started a drag yet.
					// Start tracking in case one does.
					activePointerId = event.getPointerId(0);
					// View-local coordinates; the touch slop is measured against this y.
					initialTouch.set(event.getX(), event.getY());
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				// ACTION_DOWN is never consumed, so children still see it; the drag is claimed on
				// a later ACTION_MOVE.
				return false; // best do not catch actual ACTION_DOWN events
			}
			case MotionEvent.ACTION_MOVE: {
				// Tracking only starts when ACTION_DOWN landed on the drag target.
				if (activePointerId == -1) {
					return false;
				}

				velocityTracker.addMovement(event);

				// A pointer's index can change between events, so it is looked up by id each time.
				final int pointerIndex = event.findPointerIndex(activePointerId);

				if (dragging) {
					// The delta is taken from the previous move, not from the initial touch;
					// scrollBy inverts it, so moving up raises the offset.
					scrollBy(event.getY(pointerIndex) - lastTouch.y);
					lastTouch.set(event.getX(pointerIndex), event.getY(pointerIndex));
					return true;
				} else {
					// Only vertical distance counts, so horizontal movement alone never starts a
					// drag.
					final float crossDist = event.getY(pointerIndex) - initialTouch.y;
					if (Math.abs(crossDist) > touchSlop) {
						dragging = true;
						if (animator != null) {
							animator.cancel();
							animator = null;
						}

						callback.onDragStarted();

						// Scrolling starts from this point, so the slop distance is not applied as
						// a jump.
						lastTouch.set(event.getX(pointerIndex), event.getY(pointerIndex));
						return true;
					}
				}
				return false;
			}
			// Lifting the active pointer ends the gesture like ACTION_UP: control falls through to
			// settle.
			case MotionEvent.ACTION_POINTER_UP: {
				// early out if the up pointer was not the active pointer
				if (event.getPointerId(event.getActionIndex()) != activePointerId) {
					return false;
				}
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (activePointerId == -1) {
					return false;
				}

				final boolean wasDragging = dragging;

				if (wasDragging) {
					// Units of 1000 give pixels per second; negative y velocity is upward.
					velocityTracker.computeCurrentVelocity(1000);
					final float vel = velocityTracker.getYVelocity(activePointerId);

					// A null animator means the offset was already at the snap target, and
					// onDragSettled has already run.
					animator = createFlingAnimator(vel);
					if (animator != null) {
						animator.start();
					}
					dragging = false;
				}
				// Runs for taps as well, so the tracker is recycled even when no drag started.
				resetTracking();

				// Only a gesture that became a drag is reported as consumed.
				return wasDragging;
			}
		}
		return false;
	}

	/**
	 * interpolated animator to settle dragged value at offset
	 *
	 * @param offset drag offset to be set when animation has finished, 0-1
	 * @return animator
	 */
	public final ValueAnimator createSettleAnimator(float offset) {
		// Starts from the offset at creation time, not at start time.
		ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, offset);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setDragOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after a cancel too; this flag keeps a cancelled
			// settle from reporting onDragSettled.
			public boolean cancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					callback.onDragSettled(dragOffset);
				}
			}
		});
		return animator;
	}

	/**
	 * Creates an animator to snap to the next detent
	 *
	 * @param velocity y velocity to base the snap target on
	 * @return animator to snap to next detent or null if the drag offset does not need to change
	 */
	public final ValueAnimator createFlingAnimator(float velocity) {
		// canFling can veto either direction, which falls back to the nearest-detent rule.
		final boolean flingUp = velocity < 0 && callback.canFling(velocity);
		final boolean flingDown = velocity > 0 && callback.canFling(velocity);
		final float anchor = callback.getAnchorPoint();
		final float snapTo;
		if (flingUp) {
			// upwards: to the anchor, or fully open when already above it
			snapTo = dragOffset > anchor ? 1.0f : anchor;
		} else if (flingDown) {
			// downwards: to the anchor, or fully closed when already below it
			snapTo = dragOffset < anchor ? 0.0f : anchor;
		} else {
			// no fling: to the nearest of closed, anchor and fully open
			final float distanceToAnchor = Math.abs(dragOffset - anchor);
			// dragOffset is the distance to 0. With anchor 0.5: 0.2 snaps to 0, 0.4 to the anchor
			// and 0.8 to 1. An equal distance to 0 and to the anchor never picks 0.
			if (dragOffset < distanceToAnchor) {
				snapTo = 0.0f;
			} else {
				snapTo = distanceToAnchor < 1.0f - dragOffset ? anchor : 1.0f;
			}
		}

		// if we are already at the desired position
		// no animator needs to be created
		if (snapTo == dragOffset) {
			// Exact float comparison; the callback fires right away, before this returns.
			callback.onDragSettled(dragOffset);
			return null;
		}

		return createSettleAnimator(snapTo);
	}

	/**
	 * consumed needs at least two entries, and only index 1 (y) is written. Example: dy 10 calls
	 * scrollBy(-10).
	 */
	public final void consumeScroll(int dy, int[] consumed) {
		final int scrolled = scrollBy(-dy);
		consumed[1] += -scrolled;
		accumulatedDelta += -scrolled;
	}

	/**
	 * scroll view by given deltaY pixels
	 *
	 * @param deltaY distance to scroll
	 * @return actual scrolled distance in pixels
	 */
	public final int scrollBy(float deltaY) {
		// A range of 0 or less gives zero progress, so the offset only stays where it is.
		final int range = callback.getAnchorRange();

		float progress = 0;
		if (range > 0) {
			// Negative because upward finger movement (negative deltaY) opens. Example: range
			// 1000, deltaY -250 gives +0.25.
			progress = -deltaY / range;
		}

		final float clamped = MathUtils.clamp(dragOffset + progress, 0f, 1f);

		// The returned distance is measured from the real view top, so it reflects what
		// getViewTopForOffset produced.
		final int oldTop = callback.getViewTop();
		setDragOffset(clamped);
		final int newTop = callback.getViewTop();
		return newTop - oldTop;
	}

	/**
	 * set the current drag offset manually
	 *
	 * @param offset drag offset to set, 0-1
	 */
	public void setDragOffset(float offset) {
		dragOffset = offset;

		// adjust setpoint
		int top = callback.getViewTopForOffset(offset);
		// offsetTopAndBottom moves relative to the current position, so it is given the difference
		// to the target top.
		callback.getViewRef().offsetTopAndBottom(top - callback.getViewTop());

		// Runs on every change, including each animation frame.
		callback.onDrag(offset);
		callback.invalidate();
	}

	/**
	 * reset tracking state after dismissing the current gesture
	 */
	public final void resetTracking() {
		// Leaves dragging alone; onTouchEvent clears it before calling this.
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public interface DragCallback {

		/**
		 * check start of drag interaction
		 *
		 * @param rawX raw x coordinate
		 * @param rawY raw y coordinate
		 * @return true if the touch is within the draggable view
		 */
		boolean onDragStart(float rawX, float rawY);

		/**
		 * called when drag interaction started
		 */
		void onDragStarted();

		/**
		 * check if a fling along y axis can be consumed
		 *
		 * @param velocityY y velocity
		 * @return true if the slidable view can be flung along y axis
		 */
		boolean canFling(float velocityY);

		/**
		 * @return drag offset of the anchor, 0-1
		 */
		float getAnchorPoint();

		/**
		 * called when drag interaction changed
		 *
		 * @param offset new drag offset
		 */
		void onDrag(float offset);

		/**
		 * called when drag interaction settled at new offset
		 *
		 * @param offset new drag offset
		 */
		void onDragSettled(float offset);

		/**
		 * @return view that is dragged
		 */
		View getViewRef();

		/**
		 * @return top y coordinate of dragged view in parent offset
		 */
		int getViewTop();

		/**
		 * @return vertical anchor range
		 */
		int getAnchorRange();

		/**
		 * invalidate dragged view
		 */
		void invalidate();

		/**
		 * get view top offset for specific drag offset
		 *
		 * @param offset drag offset state to query, 0-1
		 * @return top coordinate of the draggable view in pixels
		 */
		int getViewTopForOffset(float offset);
	}

	/**
	 * Quintic ease out interpolator
	 */
	public static class QuinticOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			// f(x) = (x-1)^5 + 1, so f(0)=0 and f(1)=1; f(0.5)=1-1/32≈0.97, fast start and slow
			// finish.
			input -= 1.0f;
			return input * input * input * input * input + 1.0f;
		}
	}

}
