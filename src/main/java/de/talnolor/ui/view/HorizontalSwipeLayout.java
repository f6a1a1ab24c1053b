/*
 * Lets a horizontal drag move this layout's children sideways. onInterceptTouchEvent takes over
 * the gesture from the children once the finger has moved more than the touch slop, and
 * onTouchEvent then moves every child by translationX. On release the children slide back to 0. A
 * long swipe calls the listener, and a nearly still touch counts as a click. downX and dragging
 * are shared by both handlers, and with swiping off neither intercepts.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content can be swiped away sideways; a swipe wider than a third of the width
 * reports to the listener, a shorter one lets the content slide back.
 */
public class HorizontalSwipeLayout extends FrameLayout {
    public OnSwipeListener swipeListener;
    public boolean swipeEnabled = true;
    /**
     * The system's scaled distance in pixels a finger may move before the touch counts as a drag.
     */
    public final int touchSlop;
    public float downX;
    public boolean dragging;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Reset on each new gesture so a former drag does not carry over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts; vertical movement never starts a drag here.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once dragging, this asks ancestors such as a scrolling list not to take over
                    // the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        // Computed before the switch; on ACTION_DOWN this value is not used.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setContentOffset(dx);
                return true;
            case MotionEvent.ACTION_UP:
                setContentOffset(0);
                dragging = false;
                // With a width of 900 the threshold is 300 px, so dx -350 calls onSwipe. With a
                // slop of 8, dx 5 clicks, and dx 100 only slides back. Without a listener, a long
                // swipe does nothing.
                if (Math.abs(dx) > getWidth() / 3f && swipeListener != null) {
                    swipeListener.onSwipe(this);
                } else if (Math.abs(dx) <= touchSlop) {
                    performClick();
                }
                return true;
            // A cancel only slides the children back, with no swipe and no click.
            case MotionEvent.ACTION_CANCEL:
                setContentOffset(0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves only the children; the layout itself keeps its place and bounds.
     */
    public void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    public interface OnSwipeListener {
        void onSwipe(android.view.View view);
    }
}
