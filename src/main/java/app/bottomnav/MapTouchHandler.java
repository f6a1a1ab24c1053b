/*
 * Turns touches on the map into map-model updates, drag notifications and view animations. show
 * and hide record on content whether the input is shown, then play together the animators built by
 * the hideViews or showViews factories, ending any earlier set first. onTouch consumes a down
 * outside the left margin, turns on traffic when state is 1 and may clear the flyout. On the first
 * down after an up it also plays the touchViews animators and reports onDrag(1, 0, 0), and the
 * matching up or cancel reports onDrag(2) with the offset from the copied down event. mapViewModel
 * must be set before touches arrive.
 */
package app.bottomnav;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.RequestScreenMapInputLayout;

import app.bottomnav.anim.AnimatorFactory;
import app.base.RequestOptionsStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles touch events on the map area, runs the animations of the registered views
 * and notifies the drag listeners.
 */

public class MapTouchHandler implements View.OnTouchListener {

    /**
     * Only the value 1 is tested, in onTouch, where it turns traffic on; setState changes it and
     * tells every StateListener.
     */
    public int state = 1;
    // 1 while a touch is in progress, 2 otherwise
    public int lastState = 2;
    /**
     * Shared by show and hide; the running set is ended before a new one replaces it, so its views
     * reach their final values first.
     */
    public AnimatorSet animator;
    /**
     * Played on a new touch and, like animator, ended before it is replaced.
     */
    public AnimatorSet touchAnimator;
    public MapViewModel mapViewModel;
    /**
     * Width in pixels of the strip at the left edge where downs are left unconsumed.
     */
    public final int maximizeMarginLeft;
    public boolean animating = false;
    /**
     * Copy of the last consumed down, owned by this handler and recycled when replaced or on up
     * and cancel.
     */
    public MotionEvent downEvent;
    public final Set<StateListener> stateListeners = new HashSet<>();
    public final Set<DragListener> dragListeners = new HashSet<>();
    public final Set<AnimatorFactory> showViews = new HashSet<>();
    public final Set<AnimatorFactory> hideViews = new HashSet<>();
    public final Set<AnimatorFactory> touchViews = new HashSet<>();
    public final Set<AnimatorFactory> fadeViews = new HashSet<>();
    /** The map input layout whose touches this handler takes. */
    public RequestScreenMapInputLayout content;

    public MapTouchHandler(Context context) {
        maximizeMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.haf_request_map_maximize_margin_left);
    }

    /**
     * Listeners are notified even when the new value equals the old one.
     */
    public final void setState(int state) {
        this.state = state;
        for (StateListener stateListener : stateListeners) {
            stateListener.onStateChanged(this.state);
        }
    }

    /**
     * Appearing motion decelerates into place; disappearing motion accelerates away.
     */
    public final TimeInterpolator createInterpolator(boolean isAppearing) {
        return isAppearing ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator();
    }

    public final void animateShow(boolean animate) {
        if(animator != null) {
            animator.end();
        }
        animator = new AnimatorSet();

        HashSet<Animator> animatorSet = new HashSet<>(hideViews.size());
        // animateShow builds its set from hideViews, while animateHide builds from showViews.
        for (AnimatorFactory factory : hideViews) {
            animatorSet.add(factory.createAnimator());
        }

        animator.playTogether(animatorSet);
        animator.setInterpolator(createInterpolator(true));
        // With animate false the set still runs, but over 1 ms, which jumps the views to their end
        // values.
        if (!animate) {
            animator.setDuration(1);
        }
        animator.start();
    }

    /** Shows the request form around the map again. */
    public final void show(boolean animate) {
        if (content != null) {
            content.inputShown = true;
        }
        animateShow(animate);
    }

    /** Hides the request form, so the map takes the screen. */
    public final void hide(boolean animate) {
        if (content != null) {
            content.inputShown = false;
        }
        animateHide(animate);
    }

    public final void animateHide(boolean animate) {
        if(animator != null) {
            animator.end();
        }
        animator = new AnimatorSet();

        HashSet<Animator> animatorSet = new HashSet<>(showViews.size());
        for (AnimatorFactory factory : showViews) {
            animatorSet.add(factory.createAnimator());
        }

        animator.playTogether(animatorSet);
        animator.setInterpolator(createInterpolator(false));
        if (!animate) {
            animator.setDuration(1);
        }
        animator.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //Touches starting at the left edge of the screen are not consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getX() < maximizeMarginLeft) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(state == 1) {
                    mapViewModel.setTrafficVisible(true);
                }
                // The option counts as true when it is not set.
                if(RequestOptionsStore.preferences.getBooleanOption("EXPANDING_MAP_WITH_CROSSHAIR", true)){
                    mapViewModel.setFlyoutRequest(null);
                    mapViewModel.resetFlyoutAndCamera();
                }
                // lastState is 2 only after an up or cancel, or before any touch, so this runs
                // once per gesture; a second down without an up between skips it.
                if(lastState != 1) {
                    animating = true;
                    if (touchAnimator != null) {
                        touchAnimator.end();
                    }
                    touchAnimator = new AnimatorSet();

                    HashSet<Animator> animatorSet = new HashSet<>(touchViews.size());
                    for (AnimatorFactory factory : touchViews) {
                        animatorSet.add(factory.createAnimator());
                    }

                    touchAnimator.playTogether(animatorSet);
                    touchAnimator.setInterpolator(createInterpolator(false));
                    touchAnimator.start();
                    for(DragListener dragListener : dragListeners) {
                        dragListener.onDrag(1, 0, 0);
                    }
                }
                // The previous copy is recycled before a new one is obtained, since the obtained
                // event belongs to this handler.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(motionEvent);
                lastState = 1;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Skipped when no down was consumed since the last up, such as a gesture that
                // began inside the left margin, so no end is reported without a start.
                if(lastState != 2) {
                    float direction = 0;
                    if(downEvent != null) {
                        // Example: a down at (100, 300) and an up at (160, 250) report a direction
                        // of 60 and a directionY of -50.
                        direction = motionEvent.getX() - downEvent.getX();
                    }
                    float directionY = 0;
                    if(downEvent != null) {
                        directionY = motionEvent.getY() - downEvent.getY();
                    }
                    for(DragListener dragListener : dragListeners) {
                        dragListener.onDrag(2, direction, directionY);
                    }
                }
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = null;
                lastState = 2;
                return true;
            // Moves and other actions are not consumed and change no state.
            default:
                return false;
        }
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface DragListener {
        /**
         * state is 1 with zero offsets when a touch starts, and 2 with the offsets from the down
         * point when it ends.
         */
        void onDrag(int state, float horizontal, float vertical);
    }
}
