/*
 * Lets the user drag this sheet up and down by touching any of its move handles. setMoveHandles
 * routes each handle's touches to onHandleTouch. On touch down it records the finger and the
 * current translation, and while the finger moves it follows by translationY, never above zero. On
 * release it sets the expanded state from how far the finger travelled. setExpanded and
 * setExpandIndicator both call updateIndicator, so the indicator's rotation follows the state
 * whichever of the two is set first.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet that the user drags up and down by its move handles. Dragged up by more than a
 * quarter of its height it counts as expanded, dragged down as collapsed; the expand indicator
 * turns to show which way the next drag goes.
 */
public class DragableLinearLayout extends LinearLayout {
    /**
     * May be null; updateIndicator then does nothing, and the state is applied as soon as an
     * indicator is set.
     */
    public View expandIndicator;
    public final List<View> moveHandles = new ArrayList<>();
    public boolean expanded;
    public DragListener dragListener;
    /**
     * Screen coordinates are used because the sheet moves under the finger, which would shift
     * view-local coordinates during the drag.
     */
    public float downRawY;
    public float downTranslation;

    public DragableLinearLayout(Context context) {
        this(context, null);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExpandIndicator(View indicator) {
        this.expandIndicator = indicator;
        updateIndicator();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setMoveHandles(List<View> handles) {
        // Clears the old handles' listeners so that views no longer in the list stop dragging this
        // sheet.
        for (View handle : moveHandles) {
            handle.setOnTouchListener(null);
        }
        moveHandles.clear();
        // The handles are copied into this list, so later changes to the caller's list do not
        // affect this sheet.
        moveHandles.addAll(handles);
        for (View handle : moveHandles) {
            handle.setOnTouchListener((v, event) -> onHandleTouch(event));
        }
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public boolean onHandleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downTranslation = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets the sheet by the finger's travel since touch down, clamped at 0; for
                // example, at translation 50 with the finger 80 px higher, 50 - 80 = -30 gives 0.
                setTranslationY(Math.max(0, downTranslation + event.getRawY() - downRawY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a height of 400 the threshold is 100 px: moving 150 px up expands, 150 px
                // down collapses, and 60 px either way keeps the state. A cancel is judged the
                // same way.
                float moved = event.getRawY() - downRawY;
                if (Math.abs(moved) > getHeight() / 4f) {
                    setExpanded(moved < 0);
                }
                // The listener is told on every release, even when the state did not change, and
                // receives the current state.
                if (dragListener != null) {
                    dragListener.onDragEnd(expanded);
                }
                return true;
            default:
                return false;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateIndicator();
    }

    /**
     * The rotation shows the state: 180 degrees while expanded, 0 while collapsed.
     */
    public void updateIndicator() {
        if (expandIndicator != null) {
            expandIndicator.setRotation(expanded ? 180f : 0f);
        }
    }

    /**
     * Told when the user lets go of the sheet.
     */
    public interface DragListener {
        /**
         * A no-op default, so implementers need not react.
         */
        default void onDragEnd(boolean expanded) {
        }
    }
}
